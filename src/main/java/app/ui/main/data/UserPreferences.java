/*
 * Reads the saved login's fields from the private "user" SharedPreferences file of the application
 * context. Each getter returns null when its key is missing, and clear removes every key in the
 * file.
 */
package app.ui.main.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.main.App;

/**
 * The saved login, kept in the "user" SharedPreferences.
 */
public final class UserPreferences {

    public static final UserPreferences INSTANCE = new UserPreferences();

    private UserPreferences() { }

    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public String getName() { return prefs().getString("name", null); }

    public String getUsername() { return prefs().getString("username", null); }

    public String getPassword() { return prefs().getString("password", null); }

    public String getServerUrl() { return prefs().getString("server_url", null); }

    /** Seconds since the epoch. */
    public String getExpiryDate() { return prefs().getString("exp_date", null); }

    /**
     * apply writes to disk later, but the in-memory values are dropped at once, so getters called
     * right after already return null.
     */
    public void clear() { prefs().edit().clear().apply(); }
}
