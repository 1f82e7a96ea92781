// Stand-in for the support library's AppCompatActivity (not served): a plain Activity whose
// support fragment manager hands on to the framework's.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        // Builds a new wrapper on every call, where the support library hands back the same
        // manager each time.
        return new FragmentManager(getFragmentManager());
    }
}
