/*
 * Reports a stream refresh as a toast: the refresh_success text on success, or refresh_failed with
 * the failure message filled in, as in "Refresh failed: the server answered 401".
 */
package app.ui.profile;

import android.content.Context;

import app.ui.main.callbacks.RefreshCallback;

import com.smart.sollutions.xtream.R;
import com.xtreampro.xtreamproiptv.utils.ToastUtils;

public final class ProfileRefreshCallback implements RefreshCallback {

    private final Context context;

    public ProfileRefreshCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess() {
        ToastUtils.INSTANCE.showSuccess(context.getString(R.string.refresh_success));
    }

    @Override
    public void onFailure(String message) {
        ToastUtils.INSTANCE.showError(context.getString(R.string.refresh_failed, message));
    }
}
