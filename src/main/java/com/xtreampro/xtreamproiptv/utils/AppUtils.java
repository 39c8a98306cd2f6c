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

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public final class AppUtils {

    private static final String[] TYPES = {"live", "movie", "series"};
    /** The panel's player-API action that lists the streams of each type. */
    private static final String[] ACTIONS = {"get_live_streams", "get_vod_streams", "get_series"};

    private AppUtils() { }

    /**
     * Off the main thread, fetches the streams of the scope ("all", or one type) from the saved
     * server and, once every list has come, replaces the saved ones; then reports on the main
     * thread. On failure the saved streams stay as they were.
     */
    public static void refreshStreams(final Context context, final String scope, final RefreshCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    Map<String, JSONArray> streams = new HashMap<String, JSONArray>();
                    for (int i = 0; i < TYPES.length; i++) {
                        if ("all".equals(scope) || TYPES[i].equals(scope)) streams.put(TYPES[i], new JSONArray(fetch(ACTIONS[i])));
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
        HttpURLConnection connection = (HttpURLConnection) new URL(user.getServerUrl() + "/player_api.php?username="
            + URLEncoder.encode(String.valueOf(user.getUsername()), "UTF-8") + "&password="
            + URLEncoder.encode(String.valueOf(user.getPassword()), "UTF-8") + "&action=" + action).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("the server answered " + connection.getResponseCode());
            }
            return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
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
