// Stand-in for the support library's FragmentManager: wraps the framework's.
package android.support.v4.app;

/**
 * Concrete here and built around the framework manager, unlike the support library's
 * FragmentManager, which is abstract.
 */
public class FragmentManager {
    final android.app.FragmentManager framework;

    public FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }
}
