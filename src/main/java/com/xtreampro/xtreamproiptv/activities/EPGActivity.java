package com.xtreampro.xtreamproiptv.activities;

import android.app.Activity;

/**
 * A screen the dashboard menu opens; its content lies outside this code.
 */
public final class EPGActivity extends Activity {
}
