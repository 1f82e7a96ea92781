/*
 * Dialog that describes one app using the CPU: it shows the app's icon and name, a line formatted
 * with its CPU usage, and a summary message picked by the process's summaryType. onCreate sets the
 * layout before bindContent runs, because every view lookup needs that content. When the
 * ProcessInfo is null nothing is bound, and the close button then has no listener.
 */
package com.calmenix.cooler.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenix.cooler.R;
import com.calmenix.cooler.model.ProcessInfo;
import com.calmenix.cooler.utils.DeviceUtil;

public class CpuGuardDialog extends Dialog {

    /**
     * May be null, in which case bindContent leaves the layout as inflated.
     */
    private ProcessInfo info;
    /**
     * Kept for formatting string resources in bindContent.
     */
    private Context context;
    private TextView appTitle;
    private TextView contentSummary;
    private TextView appSummary;
    private ImageButton closeButton;

    public CpuGuardDialog(Context context, ProcessInfo info) {
        super(context, R.style.ShareDialog);
        this.context = context;
        this.info = info;
    }

    private void bindContent() {
        if (info != null) {
            ((ImageView) findViewById(R.id.cpu_icon)).setImageDrawable(DeviceUtil.loadAppIcon(info.packageName));
            appTitle = (TextView) findViewById(R.id.cpu_app_title);
            appTitle.setText(info.appName);
            closeButton = (ImageButton) findViewById(R.id.ic_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            contentSummary = (TextView) findViewById(R.id.cpu_content_summary);
            appSummary = (TextView) findViewById(R.id.cpu_app_summary);
            // cpuUsage fills the format argument of the summary string.
            appSummary.setText(context.getString(R.string.cpu_guard_dialog_title_summary1, info.cpuUsage));
            // Types 2 to 5 each have their own text; any other value, such as 0, 1 or 9, falls
            // back to the first summary.
            switch (info.summaryType) {
                case 2:
                    contentSummary.setText(R.string.cpu_guard_dialog_summary2);
                    break;
                case 3:
                    contentSummary.setText(R.string.cpu_guard_dialog_summary3);
                    break;
                case 4:
                    contentSummary.setText(R.string.cpu_guard_dialog_summary4);
                    break;
                case 5:
                    contentSummary.setText(R.string.cpu_guard_dialog_summary5);
                    break;
                default:
                    contentSummary.setText(R.string.cpu_guard_dialog_summary1);
                    break;

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_about);
        bindContent();
    }

}
