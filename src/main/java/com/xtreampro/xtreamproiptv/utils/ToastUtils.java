/*
 * Shows toasts through the application context, so callers pass no context of their own; success
 * toasts are short and error toasts long.
 */
package com.xtreampro.xtreamproiptv.utils;

import android.widget.Toast;

import app.ui.main.App;

public final class ToastUtils {

    public static final ToastUtils INSTANCE = new ToastUtils();

    private ToastUtils() { }

    public void showSuccess(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showError(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
