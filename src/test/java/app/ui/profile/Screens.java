package app.ui.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.sollutions.xtream.R;
import com.xtreampro.xtreamproiptv.activities.DashboardActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the tests do as a tester would: seed the saved state, open screens, tap rows. */
final class Screens {

    static Context app() { return RuntimeEnvironment.getApplication(); }

    static void login(String type, String name, String serverUrl) {
        app().getSharedPreferences("app", 0).edit().putString("login_type", type).commit();
        app().getSharedPreferences("user", 0).edit().putString("name", name).putString("username", "demo")
            .putString("password", "secret").putString("server_url", serverUrl).putString("exp_date", "1893499200")
            .commit();
    }

    static void sql(SQLiteOpenHelper helper, String statement) {
        helper.getWritableDatabase().execSQL(statement);
        helper.close();
    }

    static DashboardActivity launch() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    static List<String> titles(Activity activity) {
        RecyclerView menu = activity.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            titles.add(((TextView) menu.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    static void tap(Activity activity, String title) {
        RecyclerView menu = activity.findViewById(R.id.recyclerView);
        menu.getChildAt(titles(activity).indexOf(title)).performClick();
    }

    static Intent nextStarted() { return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); }

    /** Runs the main thread until a toast shows, waiting for work from other threads. */
    static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
