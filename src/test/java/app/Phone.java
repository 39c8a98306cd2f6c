/*
 * Stands in for the phone (not a test): launches the launcher activity in Robolectric as a phone
 * would, and prints the activity on top and its visible texts after the launch and each tap.
 * Steps (seeds first, as a tester would): pref:FILE:KEY=VALUE (a string in SharedPreferences FILE),
 * sql:HELPER:STATEMENT (on the database of SQLiteOpenHelper class HELPER), tap:TEXT (the view
 * showing or described as TEXT), type:HINT=VALUE (into the field with that hint).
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
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Phone {

    /**
     * toasts counts the toasts already printed, so each print reports only the toasts shown since
     * the last one.
     */
    private Activity top;
    private int toasts;
    /**
     * Maps each label to its view on the current screen; insertion order keeps the scan's top-down
     * order, and a repeated label keeps its first place but points at the later view.
     */
    private final Map<String, View> screen = new LinkedHashMap<String, View>();

    public static void main(String[] args) {
        System.setProperty("phone.steps", String.join("\n", args));
        for (Failure failure : JUnitCore.runClasses(Phone.class).getFailures()) System.out.println(failure.getTrace());
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Two passes over the same steps: this one applies every seed before the launch, and the
        // loop below replays the taps and typing.
        String[] steps = System.getProperty("phone.steps", "").split("\n");
        for (String step : steps) {
            // The limit of 3 keeps any further colons in the last part, so a SQL statement or
            // value that contains ':' stays whole.
            String[] part = step.split(":", 3);
            if (part[0].equals("pref")) {
                String[] kv = part[2].split("=", 2);
                app.getSharedPreferences(part[1], 0).edit().putString(kv[0], kv[1]).commit();
            } else if (part[0].equals("sql")) {
                // HELPER needs a public constructor taking a Context; getWritableDatabase runs its
                // onCreate first, so the table exists before the statement runs.
                SQLiteOpenHelper helper = (SQLiteOpenHelper) Class.forName(part[1]).getConstructor(Context.class).newInstance(app);
                helper.getWritableDatabase().execSQL(part[2]);
                helper.close();
            }
        }
        show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (String step : steps) {
            // Splitting on ':' or '=' turns type:HINT=VALUE into kind, hint and value, and turns
            // tap:TEXT into kind and text.
            String[] part = step.split("[:=]", 3);
            if (part[0].equals("tap")) {
                System.out.println("> tap " + part[1]);
                // The label must be on the latest printed screen; the loop below climbs to the
                // nearest clickable ancestor, since a row's text view need not take clicks itself.
                View view = screen.get(part[1]);
                while (!view.isClickable()) view = (View) view.getParent();
                view.performClick();
                settle();
            } else if (part[0].equals("type")) {
                // Sets every field whose label starts with the hint plus ': ', which is how scan
                // labels hinted fields.
                for (String label : screen.keySet()) {
                    if (label.startsWith(part[1] + ": ")) ((TextView) screen.get(label)).setText(part[2]);
                }
            }
        }
    }

    private void show(Intent intent) throws Exception {
        // setup runs create, start, resume and visible, so the views are laid out before print
        // scans them.
        top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
            .setup().get();
        print();
    }

    /** Runs the main thread, waiting up to 3 s for a toast or a new screen. */
    private void settle() throws Exception {
        // At most 30 rounds of about 100 ms. A new toast ends the loop early, and each round runs
        // the main looper's queued work first.
        for (int i = 0; i < 30 && ShadowToast.shownToastCount() == toasts; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A started activity becomes the new top through show, which prints it, so this
            // returns before the print below.
            if (next != null) { show(next); return; }
            Thread.sleep(100);
        }
        print();
    }

    private void print() {
        screen.clear();
        scan(top.getWindow().getDecorView());
        System.out.println("== " + top.getClass().getSimpleName());
        for (String line : screen.keySet()) System.out.println(line);
        for (; toasts < ShadowToast.shownToastCount(); toasts++) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private void scan(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A hinted field is labelled "hint: text"; an unhinted, empty TextView gives an empty
            // label and so no entry.
            String label = (text.getHint() == null ? "" : text.getHint() + ": ") + text.getText();
            if (label.length() > 0) screen.put(label, view);
            // An error adds a second, indented entry that points at the same view.
            if (text.getError() != null) screen.put("  ! " + text.getError(), view);
        } else if (view.getContentDescription() != null) {
            screen.put(view.getContentDescription().toString(), view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scan(((ViewGroup) view).getChildAt(i));
        }
    }
}
