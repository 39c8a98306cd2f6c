package app.ui.profile;

import static app.ui.profile.Screens.app;
import static app.ui.profile.Screens.launch;
import static app.ui.profile.Screens.login;
import static app.ui.profile.Screens.nextStarted;
import static app.ui.profile.Screens.sql;
import static app.ui.profile.Screens.tap;
import static app.ui.profile.Screens.text;
import static app.ui.profile.Screens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.main.data.StreamDatabase;

import com.smart.sollutions.xtream.R;
import com.xtreampro.xtreamproiptv.activities.AboutActivity;
import com.xtreampro.xtreamproiptv.activities.AccountInfoActivity;
import com.xtreampro.xtreamproiptv.activities.AddedExternalPlayerActivity;
import com.xtreampro.xtreamproiptv.activities.AppLanguageActivity;
import com.xtreampro.xtreamproiptv.activities.DashboardActivity;
import com.xtreampro.xtreamproiptv.activities.ParentalControlActivity;
import com.xtreampro.xtreamproiptv.activities.PlayerSelectionActivity;
import com.xtreampro.xtreamproiptv.activities.RecordingActivity;
import com.xtreampro.xtreamproiptv.activities.SettingActivity;
import com.xtreampro.xtreamproiptv.activities.SpeedTestActivity;
import com.xtreampro.xtreamproiptv.activities.StreamWithCatActivity;
import com.xtreampro.xtreamproiptv.activities.ThemeActivity;
import com.xtreampro.xtreamproiptv.models.CategoryModel;
import com.xtreampro.xtreamproiptv.ndplayer.activities.MainActivity;
import com.xtreampro.xtreamproiptv.utils.BillingHelper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    private static final String API = "xtream code api";

    private static void saveLiveStream(int tvArchive) {
        sql(new StreamDatabase(app()), "INSERT INTO streams VALUES ('1', 'News', 'live', '1', " + tvArchive + ")");
    }

    @Test
    public void launcherShowsProfileTabInItsMenuPanel() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, launcher).setup().get();
        assertEquals(DashboardActivity.class.getName(), launcher.getComponent().getClassName());
        assertSame(ProfileFragment.Companion.getInstance(), dashboard.getFragmentManager().findFragmentById(R.id.menu));
    }

    @Test
    public void cardShowsTheSavedLogin() {
        login(API, "Ann", null);
        Activity dashboard = launch();
        assertEquals("Ann", text(dashboard, R.id.tvName));
        assertEquals("Name: Ann", text(dashboard, R.id.tvUsername));
        assertEquals("Expiry date: 01 Jan 2030", text(dashboard, R.id.tvURL));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.iv_next).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.tvManageProfile).getVisibility());

        login("xtream code m3u", "", null);
        dashboard = launch();
        assertEquals("Name: demo", text(dashboard, R.id.tvUsername));
        assertEquals(View.GONE, dashboard.findViewById(R.id.tvURL).getVisibility());
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.iv_next).getVisibility());
    }

    @Test
    public void menuListsEveryEntryInOrderInOneColumnOnPhones() {
        login(API, "Ann", null);
        saveLiveStream(1);
        Activity dashboard = launch();
        assertEquals(Arrays.asList("Local media", "Recording", "Catch up", "Playlist", "Refresh data", "Settings",
            "Parental control", "External player", "Player selection", "Themes", "Language", "Speed test",
            "In-app purchase", "About", "Logout"), titles(dashboard));
        RecyclerView menu = dashboard.findViewById(R.id.recyclerView);
        assertFalse(menu.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void entriesDropWithoutCatchUpStreamsWhenRecordingIsDisabledAndOncePaid() {
        login(API, "Ann", null);
        saveLiveStream(0);
        app().getSharedPreferences("app", 0).edit().putBoolean("recording_disabled", true).commit();
        BillingHelper.INSTANCE.setPurchased(true);
        try {
            assertEquals(Arrays.asList("Local media", "Playlist", "Refresh data", "Settings", "Parental control",
                "External player", "Player selection", "Themes", "Language", "Speed test", "Logout"), titles(launch()));
        } finally {
            BillingHelper.INSTANCE.setPurchased(false);
        }
        saveLiveStream(1);
        login("xtream code m3u", "Ann", null);
        assertFalse(titles(launch()).contains("Catch up"));
    }

    @Test
    @Config(qualifiers = "+television")
    public void tvHasNoLocalMediaAndAGridAndKeepsTheMenuOpen() {
        login(API, "Ann", null);
        Activity dashboard = launch();
        assertEquals("Recording", titles(dashboard).get(0));
        RecyclerView menu = dashboard.findViewById(R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) menu.getLayoutManager()).getSpanCount());
        tap(dashboard, "Settings");
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.menu).getVisibility());
    }

    @Test
    @Config(qualifiers = "+large")
    public void tabletsGetAGrid() {
        RecyclerView menu = launch().findViewById(R.id.recyclerView);
        assertTrue(menu.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void eachRowOpensItsScreenAndClosesTheMenu() {
        login(API, "Ann", null);
        saveLiveStream(1);
        DashboardActivity dashboard = launch();
        List<Object[]> rows = Arrays.asList(new Object[][] {
            {"Local media", MainActivity.class}, {"Recording", RecordingActivity.class},
            {"Catch up", StreamWithCatActivity.class}, {"Playlist", StreamWithCatActivity.class},
            {"Settings", SettingActivity.class}, {"Parental control", ParentalControlActivity.class},
            {"External player", AddedExternalPlayerActivity.class}, {"Player selection", PlayerSelectionActivity.class},
            {"Themes", ThemeActivity.class}, {"Language", AppLanguageActivity.class},
            {"Speed test", SpeedTestActivity.class}, {"About", AboutActivity.class}});
        for (Object[] row : rows) {
            dashboard.findViewById(R.id.btnMenu).performClick();
            tap(dashboard, (String) row[0]);
            Intent started = nextStarted();
            assertEquals((String) row[0], ((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            assertEquals(View.GONE, dashboard.findViewById(R.id.menu).getVisibility());
            CategoryModel model = (CategoryModel) started.getSerializableExtra("model");
            if (row[1] == StreamWithCatActivity.class) {
                assertEquals("All", model.getCategoryName());
                assertEquals("-1", model.getCategoryId());
                assertEquals(row[0].equals("Catch up") ? "tv_archive" : "playlist", model.getStreamType());
            }
        }
    }

    @Test
    public void arrowOpensAccountInfo() {
        login(API, "Ann", null);
        Activity dashboard = launch();
        dashboard.findViewById(R.id.iv_next).performClick();
        assertEquals(AccountInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, dashboard.findViewById(R.id.menu).getVisibility());
    }
}
