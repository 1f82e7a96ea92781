/*
 * Confirmation dialog whose enable button calls the inherited confirm listener, while cancelling
 * it calls the cancel listener. onCreate sets an untitled style, and onCreateView inflates the
 * layout, fills the main description from an HTML string resource and wires up the button.
 */
package com.calmenix.cooler.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calmenix.cooler.R;

public class CleanDialog extends CallbackDialogFragment implements View.OnClickListener {
    private TextView title, mainDesc, desc;
    private Button enableButton;
    private boolean skipNextShow = false;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        System.out.println("-----cancel");
        // Without a cancel listener the dialog just closes.
        if (cancelListener != null) {
            cancelListener.onCancelled();
        }
        // The listener runs before the framework's own cancel handling.
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button only notifies the listener; it does not close the dialog itself.
            case R.id.clean_enable_button:
                if (listener != null) {
                    listener.onConfirmed();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clean_dialog_main, container);
        title = (TextView) view.findViewById(R.id.title);
        mainDesc = (TextView) view.findViewById(R.id.main_desc);
        desc = (TextView) view.findViewById(R.id.desc);
        enableButton = (Button) view.findViewById(R.id.clean_enable_button);
        // Markup in the string resource is shown as styled text.
        mainDesc.setText(Html.fromHtml(String.format(getString(R.string.clean_dialog_main_desc))));
        enableButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // skipNextShow starts false, so by default the call passes on to the base show, which
        // ignores exceptions.
        if (!skipNextShow) {
            super.show(manager, tag);
        } else {
            skipNextShow = true;
        }
    }
}
