/*
 * Shows the help page bundled in the app's assets in a WebView; the left button of the title bar
 * closes the screen.
 */
package com.calmenix.cooler.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.calmenix.cooler.R;
import com.calmenix.cooler.base.BaseActivity;

/**
 * The help page, shipped in assets.
 */
public class HelpWeb extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or both findViewById lookups below return null.
        setContentView(R.layout.activity_help_web);
        ((MainTitle) findViewById(R.id.main_title)).setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this activity and goes back to the previous screen.
                finish();
            }
        });
        ((WebView) findViewById(R.id.help_web_view)).loadUrl("file:///android_asset/help.html");
    }
}
