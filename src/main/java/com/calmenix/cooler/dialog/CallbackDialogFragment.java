/*
 * Base dialog fragment that holds a confirm listener and a cancel listener for its subclasses and
 * builds a CancelableDialog that closes when the user touches outside it. show and dismiss wrap
 * the framework calls and swallow any exception they throw, so a show or dismiss that fails leaves
 * the caller unaffected.
 */
package com.calmenix.cooler.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;

import java.io.Serializable;

public class CallbackDialogFragment extends DialogFragment {
    /**
     * Both listeners stay null until set; subclasses check for null before calling them.
     */
    public ConfirmListener listener;
    public CancelListener cancelListener;

    public CancelableDialog buildDialog(Bundle savedInstanceState) {
        // getTheme returns the theme a subclass sets with setStyle in its onCreate.
        CancelableDialog dialog = new CancelableDialog(getActivity(), getTheme());
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog(savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
        }
    }

    public interface CancelListener {
        void onCancelled();
    }

    /**
     * Serializable, unlike CancelListener.
     */
    public interface ConfirmListener extends Serializable {
        void onConfirmed();
    }

    static class CancelableDialog extends Dialog {

        public CancelableDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {

            return super.dispatchTouchEvent(ev);
        }
    }


}
