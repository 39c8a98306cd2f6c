/*
 * A bare Activity adding nothing to the platform's default behaviour.
 */
package com.xtreampro.xtreamproiptv.activities;

import android.app.Activity;

public final class BackUpActivity extends Activity {
}
