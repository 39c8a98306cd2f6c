/*
 * Robolectric tests of the dashboard's profile tab: the profile card, which menu entries appear
 * and in what layout, where each entry leads, and the refresh and logout actions. Static helpers
 * write the login straight into the "app" and "user" preferences, insert a stream row into
 * StreamDatabase, launch DashboardActivity, and read or tap menu rows by their title. The refresh
 * tests start a local HTTP panel fed from a properties file. The refresh runs on its own thread
 * and reports through the main looper, so these tests wait for the resulting toast.
 */
package app.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.main.data.AppPreferences;
import app.ui.main.data.StreamDatabase;
import app.ui.main.data.UserPreferences;

import com.smart.sollutions.xtream.R;
import com.sun.net.httpserver.HttpServer;
import com.xtreampro.xtreamproiptv.activities.DashboardActivity;
import com.xtreampro.xtreamproiptv.models.CategoryModel;
import com.xtreampro.xtreamproiptv.utils.BillingHelper;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    /**
     * The login_type value AppPreferences documents for an API login; the other kind used here is
     * "xtream code m3u".
     */
    static final String API = "xtream code api";

    static Context app() { return RuntimeEnvironment.getApplication(); }

    /**
     * Writes the keys UserPreferences and AppPreferences read, with commit so the next launch sees
     * them; exp_date 1893499200 is in seconds and shows as 01 Jan 2030.
     */
    static void login(String type, String name, String serverUrl) {
        app().getSharedPreferences("app", 0).edit().putString("login_type", type).commit();
        app().getSharedPreferences("user", 0).edit().putString("name", name).putString("username", "demo")
            .putString("password", "secret").putString("server_url", serverUrl).putString("exp_date", "1893499200")
            .commit();
    }

    static DashboardActivity launch() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /**
     * Reads only the rows the RecyclerView has attached as children, in their on-screen order.
     */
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
        // An absent title gives index -1, for which getChildAt returns null, so the click throws.
        menu.getChildAt(titles(activity).indexOf(title)).performClick();
    }

    /**
     * Each call takes the next started activity off Robolectric's record, so successive calls see
     * successive starts.
     */
    static Intent nextStarted() { return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); }

    static String awaitToast() throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s, idling the main looper each time so the
        // refresh thread's posted result can run and show its toast.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void saveLiveStream(int tvArchive) {
        StreamDatabase streams = new StreamDatabase(app());
        // Stream 1 in category 1 of the live list, with the given catch-up flag; a flag of 1 makes
        // hasStreams count it as catch-up.
        streams.getWritableDatabase().execSQL("INSERT INTO streams VALUES ('1', 'News', 'live', '1', " + tvArchive + ")");
        streams.close();
    }

    static boolean isGrid(Activity dashboard) {
        return ((RecyclerView) dashboard.findViewById(R.id.recyclerView)).getLayoutManager() instanceof GridLayoutManager;
    }

    @Test
    public void launcherShowsTheCardOfTheSavedLogin() {
        login(API, "Ann", null);
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(DashboardActivity.class.getName(), launcher.getComponent().getClassName());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, launcher).setup().get();
        // The fragment placed in the panel must be the very instance that getInstance returns.
        assertSame(ProfileFragment.Companion.getInstance(), dashboard.getSupportFragmentManager().findFragmentById(R.id.menu));
        assertEquals("Ann", text(dashboard, R.id.tvName));
        // With name "Ann" the card shows the name on both lines; in the m3u login below, a blank
        // name falls back to the username "demo".
        assertEquals("Name: Ann", text(dashboard, R.id.tvUsername));
        assertEquals("Expiry date: 01 Jan 2030", text(dashboard, R.id.tvURL));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.iv_next).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.tvManageProfile).getVisibility());

        login("xtream code m3u", "", null);
        dashboard = launch();
        assertEquals("Name: demo", text(dashboard, R.id.tvUsername));
        assertEquals(View.GONE, dashboard.findViewById(R.id.tvURL).getVisibility());
        // INVISIBLE, unlike GONE, keeps the arrow's space in the layout.
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.iv_next).getVisibility());
    }

    @Test
    public void menuListsEveryEntryInOrderInOneColumnOnPhones() {
        login(API, "Ann", null);
        saveLiveStream(1);
        Activity dashboard = launch();
        // With a catch-up stream saved and nothing purchased, a phone shows fifteen entries, in
        // exactly this order.
        assertEquals(Arrays.asList("Local media", "Recording", "Catch up", "Playlist", "Refresh data", "Settings",
            "Parental control", "External player", "Player selection", "Themes", "Language", "Speed test",
            "In-app purchase", "About", "Logout"), titles(dashboard));
        assertFalse(isGrid(dashboard));
    }

    @Test
    public void entriesDropWithoutCatchUpStreamsWhenRecordingIsDisabledAndOncePaid() {
        login(API, "Ann", null);
        saveLiveStream(0);
        // Stored as a boolean, the type isRecordingDisabled reads.
        app().getSharedPreferences("app", 0).edit().putBoolean("recording_disabled", true).commit();
        // The purchased flag is reset in finally, so a failed assertion cannot leave it set for
        // later tests.
        BillingHelper.INSTANCE.setPurchased(true);
        try {
            // Recording, Catch up, In-app purchase and About are gone from the full list.
            assertEquals(Arrays.asList("Local media", "Playlist", "Refresh data", "Settings", "Parental control",
                "External player", "Player selection", "Themes", "Language", "Speed test", "Logout"), titles(launch()));
        } finally {
            BillingHelper.INSTANCE.setPurchased(false);
        }
        // Even with a catch-up stream saved, an m3u login shows no Catch up entry.
        saveLiveStream(1);
        login("xtream code m3u", "Ann", null);
        assertFalse(titles(launch()).contains("Catch up"));
    }

    /**
     * The +television qualifier sets the TV ui mode type that isTv checks; no login is seeded in
     * this test.
     */
    @Test
    @Config(qualifiers = "+television")
    public void tvHasNoLocalMediaAndAGridAndKeepsTheMenuOpen() {
        Activity dashboard = launch();
        assertEquals("Recording", titles(dashboard).get(0));
        assertTrue(isGrid(dashboard));
        tap(dashboard, "Settings");
        assertTrue(nextStarted().getComponent().getClassName().endsWith(".SettingActivity"));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.menu).getVisibility());
    }

    @Test
    public void eachRowAndTheArrowOpenTheirScreenAndCloseTheMenu() {
        login(API, "Ann", null);
        saveLiveStream(1);
        DashboardActivity dashboard = launch();
        // Each pair is a row title and the start of the activity class name it must open; the null
        // title stands for the card's arrow.
        String[][] rows = {{"Local media", "ndplayer.activities.Main"}, {"Recording", "Recording"},
            {"Catch up", "StreamWithCat"}, {"Playlist", "StreamWithCat"}, {"Settings", "Setting"},
            {"Parental control", "ParentalControl"}, {"External player", "AddedExternalPlayer"},
            {"Player selection", "PlayerSelection"}, {"Themes", "Theme"},
            {"Language", "AppLanguage"}, {"Speed test", "SpeedTest"}, {"About", "About"},
            {null, "AccountInfo"}};
        for (String[] row : rows) {
            // The menu button reopens the panel before each tap, because each tap is expected to
            // close it.
            dashboard.findViewById(R.id.btnMenu).performClick();
            if (row[0] == null) dashboard.findViewById(R.id.iv_next).performClick(); else tap(dashboard, row[0]);
            Intent started = nextStarted();
            // The leading dot makes the match start at a name boundary, and for Local media it
            // takes in the ndplayer.activities package too.
            assertTrue(row[0], started.getComponent().getClassName().endsWith("." + row[1] + "Activity"));
            assertEquals(View.GONE, dashboard.findViewById(R.id.menu).getVisibility());
            if (row[1].startsWith("Stream")) {
                // Both stream rows pass all categories with id -1; Catch up sets the stream type
                // tv_archive and Playlist sets playlist.
                CategoryModel model = (CategoryModel) started.getSerializableExtra("model");
                assertEquals("All -1 " + (row[0].equals("Catch up") ? "tv_archive" : "playlist"),
                    model.getCategoryName() + " " + model.getCategoryId() + " " + model.getStreamType());
            }
        }
    }

    static HttpServer startPanel() throws Exception {
        Properties data = new Properties();
        // FileReader resolves this path against the directory the tests run from.
        data.load(new FileReader("stubs/panel/panel.properties"));
        // Port 0 lets the system choose a free port, which the callers read back through
        // getAddress.
        return PanelServer.start(0, data);
    }

    static boolean hasCatchUp() {
        // Category -1 with both types tv_archive counts any live stream whose catch-up flag is 1.
        return new StreamDatabase(app()).hasStreams("-1", "tv_archive", "tv_archive");
    }

    @Test
    public void refreshFillsTheStreamsFromThePanel() throws Exception {
        HttpServer panel = startPanel();
        try {
            // fetch appends /player_api.php and the saved credentials to this base URL.
            login(API, "Ann", "http://127.0.0.1:" + panel.getAddress().getPort());
            tap(launch(), "Refresh data");
            assertEquals("Streams refreshed", awaitToast());
            // A fresh launch reads the replaced streams, so Catch up appears only if the panel
            // sent a live stream with catch-up.
            assertTrue(titles(launch()).contains("Catch up"));
        } finally {
            panel.stop(0);
        }
    }

    @Test
    public void failedRefreshKeepsTheSavedStreams() throws Exception {
        HttpServer panel = startPanel();
        String url = "http://127.0.0.1:" + panel.getAddress().getPort();
        saveLiveStream(1);
        login(API, "Ann", url);
        // The wrong password makes the panel answer 401, and fetch turns that status into the
        // message inside the toast.
        app().getSharedPreferences("user", 0).edit().putString("password", "wrong").commit();
        tap(launch(), "Refresh data");
        assertEquals("Refresh failed: the server answered 401", awaitToast());
        // With the panel stopped the connection itself fails, so only the toast's prefix is fixed.
        panel.stop(0);
        login(API, "Ann", url);
        // Resetting the toast count makes awaitToast wait for a new toast rather than return the
        // one already shown.
        ShadowToast.reset();
        tap(launch(), "Refresh data");
        assertTrue(awaitToast().startsWith("Refresh failed: "));
        // Neither failure touched the saved catch-up stream, because replaceStreams runs only
        // after every list has arrived.
        assertTrue(hasCatchUp());
    }

    @Test
    public void logoutForgetsTheLoginAndItsStreamsAndReopensTheLauncher() {
        login(API, "Ann", null);
        saveLiveStream(1);
        tap(launch(), "Logout");
        // The checks follow the tap with no waiting, since logout clears the preferences and
        // streams before it starts the activity.
        assertNull(UserPreferences.INSTANCE.getName());
        assertNull(AppPreferences.INSTANCE.getLoginType());
        assertFalse(hasCatchUp());
        Intent started = nextStarted();
        assertEquals(DashboardActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is what lets startActivity run from a non-activity context; CLEAR_TASK is not
        // checked here.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
