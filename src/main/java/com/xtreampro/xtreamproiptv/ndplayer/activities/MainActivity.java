/*
 * A bare Activity; in the tests, the Local media row opens it.
 */
package com.xtreampro.xtreamproiptv.ndplayer.activities;

import android.app.Activity;

public final class MainActivity extends Activity {
}
