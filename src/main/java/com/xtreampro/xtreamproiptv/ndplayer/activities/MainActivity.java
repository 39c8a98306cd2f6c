package com.xtreampro.xtreamproiptv.ndplayer.activities;

import android.app.Activity;

/**
 * The local-media player's screen; its content lies outside this code.
 */
public final class MainActivity extends Activity {
}
