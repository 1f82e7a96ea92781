/*
 * Routes a launch: if more than three minutes have passed since the stored clear_time it opens
 * CleanActivity with a shortcut extra, otherwise CoolResultActivity with animAction 99. It
 * finishes itself in every case, so it never stays on screen, and any failure is reported to
 * FirebaseCrash instead of crashing.
 */
package com.calmenix.cooler.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.crash.FirebaseCrash;
import com.calmenix.cooler.utils.PrefsHelper;

/**
 * @角色 做中转比较快速的界面
 * @作用 判断上次清理的时间，来区分打开CoolResultActivity还是CleanActivity
 */
public class MiddleActivity extends Activity {


    /**
     * 180 * 1000 ms is three minutes.
     */
    private final static long FULL_CLEAN_TIME = 180 * 1000;

    /**
     * Does not call super, so nothing of this short-lived screen is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
            // With no stored time the default 0 makes the gap huge, so a first launch goes to
            // CleanActivity.
            long clearTime = prefsHelper.getLong("clear_time", 0L);
            if (System.currentTimeMillis() - clearTime > FULL_CLEAN_TIME) {
                //全局清理
                try {
                    final Intent intent = new Intent(this, CleanActivity.class);
                    intent.putExtra("shortcut", "shortcut");
                    startActivity(intent);
                } catch (Exception e) {
                    FirebaseCrash.report(new Exception("MiddleActivity bug 46 line"));
                }
            } else {
                //冷却结果界面
                try {
                    final Intent intent = new Intent(this, CoolResultActivity.class);
                    intent.putExtra("animAction" , 99);
                    startActivity(intent);
                } catch (Exception e) {
                    FirebaseCrash.report(new Exception("MiddleActivity bug 59 line"));
                }
            }
        } catch (Exception e) {
            FirebaseCrash.report(new Exception("MiddleActivity bug 66 line"));
        }

        // Runs after both branches and after any caught exception.
        finish();
    }
}
