package com.xtreampro.xtreamproiptv.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.ui.main.callbacks.RefreshCallback;
import app.ui.main.data.AppPreferences;
import app.ui.main.data.StreamDatabase;
import app.ui.main.data.UserPreferences;

import com.xtreampro.xtreamproiptv.activities.DashboardActivity;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Refreshing the saved streams from the login's panel, and signing out.
 */
public final class AppUtils {

    private static final String[] ALL_TYPES = {"live", "movie", "series"};

    private AppUtils() { }

    /** The panel's player-API action that lists the streams of a type. */
    private static String action(String type) {
        switch (type) {
            case "live": return "get_live_streams";
            case "movie": return "get_vod_streams";
            case "series": return "get_series";
            default: throw new IllegalArgumentException("Unknown stream type " + type);
        }
    }

    /**
     * Off the main thread, fetches the streams of the scope ("all": live, movie and series) from
     * the saved server and, once every list has come, replaces the saved ones; reports on the main
     * thread. On failure the saved streams stay as they were.
     */
    public static void refreshStreams(final Context context, final String scope, final RefreshCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    Map<String, JSONArray> streams = new LinkedHashMap<String, JSONArray>();
                    for (String type : "all".equals(scope) ? ALL_TYPES : new String[] {scope}) {
                        streams.put(type, new JSONArray(fetch(action(type))));
                    }
                    new StreamDatabase(context).replaceStreams(streams);
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) callback.onSuccess(); else callback.onFailure(failure);
                    }
                });
            }
        }).start();
    }

    private static String fetch(String action) throws Exception {
        UserPreferences user = UserPreferences.INSTANCE;
        URL url = new URL(user.getServerUrl() + "/player_api.php?username="
            + URLEncoder.encode(String.valueOf(user.getUsername()), "UTF-8")
            + "&password=" + URLEncoder.encode(String.valueOf(user.getPassword()), "UTF-8")
            + "&action=" + action);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("The server answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            return body.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }

    /** Forgets the saved login and its streams, then opens the launcher activity anew. */
    public static void logout(Context context) {
        UserPreferences.INSTANCE.clear();
        AppPreferences.INSTANCE.clearLoginType();
        new StreamDatabase(context).clear();
        context.startActivity(new Intent(context, DashboardActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
