/*
 * Stands in for the phone (not one of the tests): launches the manifest's launcher activity in
 * Robolectric, as a phone's launcher would, and prints what the screen shows: the activity on top
 * and its visible texts in order, after the launch and after each step. Steps, in order:
 *   pref:FILE:KEY=VALUE       seeds the app's SharedPreferences FILE, as a tester would (true and
 *                             false are saved as booleans)
 *   sql:HELPER:STATEMENT      runs SQL on the database of the app's SQLiteOpenHelper class HELPER
 *   tap:TEXT                  taps the view showing TEXT, or described as TEXT
 *   type:HINT=VALUE           types VALUE into the field whose hint is HINT
 * Seeds run before the launch.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Phone {

    private Activity top;
    private int toasts;

    public static void main(String[] args) {
        System.setProperty("phone.steps", String.join("\n", args));
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String[] steps = System.getProperty("phone.steps", "").split("\n");
        for (String step : steps) {
            String[] part = step.split(":", 3);
            if (part[0].equals("pref")) {
                String[] kv = part[2].split("=", 2);
                if (kv[1].equals("true") || kv[1].equals("false")) {
                    app.getSharedPreferences(part[1], 0).edit().putBoolean(kv[0], Boolean.parseBoolean(kv[1])).commit();
                } else {
                    app.getSharedPreferences(part[1], 0).edit().putString(kv[0], kv[1]).commit();
                }
            } else if (part[0].equals("sql")) {
                SQLiteOpenHelper helper = (SQLiteOpenHelper) Class.forName(part[1]).getConstructor(Context.class).newInstance(app);
                helper.getWritableDatabase().execSQL(part[2]);
                helper.close();
            }
        }
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (String step : steps) {
            String[] part = step.split(":", 2);
            if (part[0].equals("tap")) {
                System.out.println("> tap " + part[1]);
                View view = find(top.getWindow().getDecorView(), part[1]);
                while (!view.isClickable()) view = (View) view.getParent();
                view.performClick();
                settle();
            } else if (part[0].equals("type")) {
                String[] kv = part[1].split("=", 2);
                System.out.println("> type " + kv[1] + " into " + kv[0]);
                ((EditText) find(top.getWindow().getDecorView(), kv[0])).setText(kv[1]);
            }
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        top = Robolectric.buildActivity(screen, intent).setup().get();
        print();
    }

    /** Runs the main thread's work, waiting a while for work from other threads. */
    private void settle() throws Exception {
        for (int i = 0; i < 30 && ShadowToast.shownToastCount() == toasts; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next);
                return;
            }
            Thread.sleep(100);
        }
        print();
    }

    private void print() {
        System.out.println("== " + top.getClass().getSimpleName());
        print(top.getWindow().getDecorView());
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("[" + field.getHint() + ": " + field.getText()
                + (field.getError() == null ? "" : " ! " + field.getError()) + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("<" + view.getContentDescription() + ">");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && (label.contentEquals(((TextView) view).getText())
                || label.contentEquals(String.valueOf(((TextView) view).getHint())))
                || label.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
