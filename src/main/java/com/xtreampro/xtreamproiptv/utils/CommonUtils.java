/*
 * Static helpers that read the device configuration, parse HTML, and format the saved login's
 * expiry; none of them keeps state between calls.
 */
package com.xtreampro.xtreamproiptv.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.text.Spanned;

import app.ui.main.data.UserPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CommonUtils {

    private CommonUtils() { }

    public static boolean isTv(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        // uiMode packs type and night bits; the mask keeps only the type, so a TV in night mode
        // still matches.
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** A large screen or more. */
    public static boolean isTablet(Context context) {
        int layout = context.getResources().getConfiguration().screenLayout;
        // The size values rise from small to xlarge, so >= LARGE covers large and xlarge.
        return (layout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** The saved login's expiry date, readable; null when none is saved. */
    public static String getExpiryDate(Context context) {
        String expiry = UserPreferences.INSTANCE.getExpiryDate();
        if (expiry == null || expiry.isEmpty()) return null;
        // exp_date is in seconds and Date takes milliseconds, so "1893499200" times 1000 is noon
        // on 01 Jan 2030 UTC; a non-numeric value throws NumberFormatException.
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(Long.parseLong(expiry) * 1000L));
    }
}
