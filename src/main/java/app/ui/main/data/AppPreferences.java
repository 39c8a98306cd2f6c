package app.ui.main.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.main.App;

/**
 * App-wide settings, kept in the "app" SharedPreferences.
 */
public final class AppPreferences {

    public static final AppPreferences INSTANCE = new AppPreferences();

    private AppPreferences() { }

    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /** "xtream code api", "xtream code m3u", or null when signed out. */
    public String getLoginType() { return prefs().getString("login_type", null); }

    public void clearLoginType() { prefs().edit().remove("login_type").apply(); }

    public boolean isRecordingDisabled() { return prefs().getBoolean("recording_disabled", false); }
}
