/*
 * Stand-in for the fragment library's fragment-hosting activity under its shrunk name: the
 * Android framework's Activity, whose fragment manager hosts the app's fragments.
 */
package androidx.fragment.app;

import android.app.Activity;

public class c extends Activity {
}
