// Stand-in for Facebook Audience Network's AdChoicesView: a small "AdChoices" label.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        // A plain label; the real view opens the ad's AdChoices page when tapped.
        setText("AdChoices");
    }
}
