/*
 * Robolectric tests of the parental password form. Each test seeds the password table with 1234,
 * opens ParentalControlActivity, fills the three fields by id and taps the positive button. It
 * then checks the saved password, the field errors and focus, and the toasts.
 */
package app.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.main.data.PasswordDatabase;

import com.smart.sollutions.xtream.R;
import com.xtreampro.xtreamproiptv.activities.ParentalControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParentalPasswordTest {

    private final PasswordDatabase passwords = new PasswordDatabase(RuntimeEnvironment.getApplication());
    private final int[] fields = {R.id.etOldPassword, R.id.etNewPassword, R.id.etConfirmPassword};
    private Activity form;

    private void open() {
        // Seeds the single row; updatePassword only changes existing rows and adds none, so
        // without this seed nothing could be saved.
        passwords.getWritableDatabase().execSQL("INSERT INTO parental VALUES ('1234')");
        passwords.close();
        form = Robolectric.buildActivity(ParentalControlActivity.class).setup().get();
    }

    private void submit(String... input) {
        // Clearing every error before each submit means the check afterwards sees only the error
        // this submit set.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(input[i]);
            ((EditText) form.findViewById(fields[i])).setError(null);
        }
        form.findViewById(R.id.btn_positive).performClick();
    }

    @Test
    public void rightChangeSavesTheNewPassword() {
        open();
        assertEquals("Update", ((TextView) form.findViewById(R.id.btn_positive)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.btn_negative).getVisibility());
        submit("1234", "5678", "5678");
        // The fallback "" would come back only if the table held no password, so "5678" shows the
        // update landed.
        assertEquals("5678", passwords.getPassword(""));
        assertEquals("Password updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachWrongInputMarksItsFieldAndChangesNothing() {
        open();
        // Each case is three inputs, then the index of the field that must be marked, then its
        // expected error; e.g. old password "0000" marks field 0 with Wrong password.
        String[][] cases = {{"", "5678", "5678", "0", "Required"}, {"1234", "", "5678", "0", "Required"},
            {"1234", "5678", "", "2", "Required"}, {"1234", "5678", "9999", "2", "Passwords do not match"},
            {"0000", "5678", "5678", "0", "Wrong password"}};
        for (String[] c : cases) {
            submit(c);
            EditText marked = form.findViewById(fields[Integer.parseInt(c[3])]);
            assertEquals(c[4], String.valueOf(marked.getError()));
            assertTrue(marked.isFocused());
        }
        // After all five rejected submits the seeded password is unchanged, and no toast was
        // shown.
        assertEquals("1234", passwords.getPassword(""));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
