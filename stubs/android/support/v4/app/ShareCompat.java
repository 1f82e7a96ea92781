// Stand-in for the support library's ShareCompat: builds an ACTION_SEND intent and starts it
// through a chooser.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class ShareCompat {
    public static class IntentBuilder {
        private final Activity activity;
        /**
         * Only the action is set; the support library's builder also puts the calling package and
         * activity in extras.
         */
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private CharSequence chooserTitle;

        private IntentBuilder(Activity activity) {
            this.activity = activity;
        }

        public static IntentBuilder from(Activity activity) {
            return new IntentBuilder(activity);
        }

        public IntentBuilder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public IntentBuilder setType(String type) {
            intent.setType(type);
            return this;
        }

        public IntentBuilder setChooserTitle(CharSequence title) {
            chooserTitle = title;
            return this;
        }

        public void startChooser() {
            activity.startActivity(Intent.createChooser(intent, chooserTitle));
        }
    }
}
