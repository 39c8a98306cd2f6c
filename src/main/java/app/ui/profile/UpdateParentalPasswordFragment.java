/*
 * Changes the password stored in PasswordDatabase through a form with old, new and confirm fields
 * and a single update button. onViewCreated labels the positive button, gives it a focus highlight
 * and a click handler, and hides the negative button. A click runs submitPasswordChange, which
 * checks the fields in turn, compares the old value with the stored one and writes the new value
 * with updatePassword. Any failed check ends in showFieldError, which marks the failing field and
 * moves focus to it.
 */
package app.ui.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.ui.main.ViewIds;
import app.ui.main.data.PasswordDatabase;

import com.smart.sollutions.xtream.R;
import com.xtreampro.xtreamproiptv.utils.AnimationHelper;
import com.xtreampro.xtreamproiptv.utils.FocusHighlightListener;
import com.xtreampro.xtreamproiptv.utils.ToastUtils;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateParentalPasswordFragment extends Fragment {

    public static final Companion Companion = new Companion();

    /**
     * Companion: exposes `newInstance()` with no-arg constructor for fragment creation.
     */
    public static final class Companion {
        private Companion() { }

        @NotNull
        public final UpdateParentalPasswordFragment newInstance() {
            return new UpdateParentalPasswordFragment();
        }
    }

    /**
     * Show error on the failing field and focus it for immediate correction.
     */
    private void showFieldError(EditText field, String message) {
        // Does nothing when the fragment is detached; each step also skips a null field.
        Context context = getContext();
        if (context != null) {
            if (field != null) {
                field.setError(message);
            }
            if (field != null) {
                // The shake or other error animation comes from AnimationHelper and needs the
                // context checked above.
                field.startAnimation(AnimationHelper.INSTANCE.getErrorAnimation(context));
            }
            if (field != null) {
                field.requestFocus();
            }
            if (field != null) {
                field.requestFocusFromTouch();
            }
        }
    }

    /**
     * Validation pipeline:
     * 1. Old and new password required (error shown on the old-password field).
     * 2. Confirm password required.
     * 3. New/confirm must match.
     * 4. Old password must match the stored one.
     * 5. Update via PasswordDatabase.updatePassword(); show success or error toast.
     */
    private void submitPasswordChange() {
        EditText inputOldPassword = (EditText) findCachedView(ViewIds.etOldPassword);
        // String.valueOf on a null reference gives the text "null", so a missing field reads as a
        // four-letter value that is not empty.
        String oldPassword = String.valueOf(inputOldPassword != null ? inputOldPassword.getText() : null);
        EditText inputNewPassword = (EditText) findCachedView(ViewIds.etNewPassword);
        String newPassword = String.valueOf(inputNewPassword != null ? inputNewPassword.getText() : null);
        EditText inputConfirmPassword = (EditText) findCachedView(ViewIds.etConfirmPassword);
        String confirmPassword = String.valueOf(inputConfirmPassword != null ? inputConfirmPassword.getText() : null);
        EditText errorField;
        String errorMessage;
        // The first failing check decides the error. For example, old "1234", new "abcd" and
        // confirm "" pass this test, then the empty confirm field gets "required".
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            errorField = (EditText) findCachedView(ViewIds.etOldPassword);
            errorMessage = getString(R.string.required);
        } else if (!TextUtils.isEmpty(confirmPassword)) {
            if (!Intrinsics.areEqual(newPassword, confirmPassword)) {
                errorField = (EditText) findCachedView(ViewIds.etConfirmPassword);
                errorMessage = getString(R.string.mismatch);
            } else {
                PasswordDatabase dbHelper = new PasswordDatabase(getContext());
                // Only an exact match with the stored value goes on to the update; otherwise
                // control falls through to the invalid-password error on the old field.
                if (Intrinsics.areEqual(oldPassword, dbHelper.getPassword(""))) {
                    // A result above zero counts as success. Both outcomes return here, so no
                    // field error follows a write attempt.
                    if (dbHelper.updatePassword(newPassword) > 0) {
                        ToastUtils.INSTANCE.showSuccess(getString(R.string.password_update_success_message));
                        return;
                    } else {
                        ToastUtils.INSTANCE.showError("Something went wrong, Please try again");
                        return;
                    }
                }
                errorField = (EditText) findCachedView(ViewIds.etOldPassword);
                errorMessage = getString(R.string.invalid_password);
            }
        } else {
            errorField = (EditText) findCachedView(ViewIds.etConfirmPassword);
            errorMessage = getString(R.string.required);
        }
        showFieldError(errorField, errorMessage);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_parental_password_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button primaryButton = (Button) findCachedView(ViewIds.btn_positive);
        if (primaryButton != null) {
            primaryButton.setText(getString(R.string.update));
        }
        Context context = getContext();
        if (context != null) {
            Button positiveButton = (Button) findCachedView(ViewIds.btn_positive);
            // Attaches a focus highlight to the same cached Button that receives the click
            // listener below.
            positiveButton.setOnFocusChangeListener(new FocusHighlightListener(positiveButton, context));
        }
        Button clickButton = (Button) findCachedView(ViewIds.btn_positive);
        if (clickButton != null) {
            clickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitPasswordChange();
                }
            });
        }
        Button negativeButton = (Button) findCachedView(ViewIds.btn_negative);
        if (negativeButton != null) {
            // Only the positive button is used; the negative one is set to GONE.
            negativeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so that a recreated view is looked up again.
        clearViewCache();
    }

    private HashMap<Integer, View> viewCache;
    public void clearViewCache() {
        if (viewCache != null) viewCache.clear();
    }

    /**
     * Lazily creates the cache. It returns null without storing anything when there is no root
     * view, and a null lookup result is retried on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap<Integer, View>();
        View cached = viewCache.get(id);
        if (cached == null) {
            View root = getView();
            if (root == null) return null;
            cached = root.findViewById(id);
            viewCache.put(id, cached);
        }
        return cached;
    }
}
