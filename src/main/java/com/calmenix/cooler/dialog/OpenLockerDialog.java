/*
 * Informational dialog with an HTML description and one button that only dismisses it. Unlike
 * CleanDialog, it never calls the confirm or cancel listeners. The untitled style set in onCreate
 * is applied to the dialog that the base class builds.
 */
package com.calmenix.cooler.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calmenix.cooler.R;

public class OpenLockerDialog extends CallbackDialogFragment implements View.OnClickListener {
    private TextView title, desc;
    private Button openButton;


    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_able_button:
                // Dismisses through the base class, which ignores any exception.
                dismiss();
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
        View view = inflater.inflate(R.layout.open_locker_dialog, container);
        title = (TextView) view.findViewById(R.id.title);
        desc = (TextView) view.findViewById(R.id.desc);
        openButton = (Button) view.findViewById(R.id.open_able_button);
        // Markup in the string resource is shown as styled text.
        desc.setText(Html.fromHtml(String.format(getString(R.string.open_locker_desc_dialog))));
        openButton.setOnClickListener(this);
        return view;
    }
}
