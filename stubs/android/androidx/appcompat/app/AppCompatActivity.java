/*
 * Stand-in for androidx.appcompat's AppCompatActivity, which no registry reachable here serves:
 * the platform Activity, with the support action bar taken from the platform one.
 */
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Extends Activity directly, where appcompat's class extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
    /** Null when the theme has no action bar, as with the real class. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
