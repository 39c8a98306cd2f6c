/*
 * Shows a profile screen: a card with the user's name, a labelled name line and an expiry date,
 * and a menu list whose entries open other screens or run actions. onViewCreated drives setup in a
 * fixed order. buildMenuItems fills menuItems based on device type, preferences, stored streams
 * and purchase state. bindUserInfo and setupProfileButtons fill the card, and setupRecyclerView
 * hands the same menuItems list to a MenuAdapter whose click listener sends each entry id to
 * onMenuItemSelected. Views are found through findCachedView, which keeps findViewById results in
 * viewCache until onDestroyView clears it.
 */
package app.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.main.ViewIds;
import app.ui.main.adapters.MenuAdapter;
import app.ui.main.callbacks.listeners.OnItemClickListener;
import app.ui.main.data.AppPreferences;
import app.ui.main.data.StreamDatabase;
import app.ui.main.data.UserPreferences;

import com.smart.sollutions.xtream.R;
import com.xtreampro.xtreamproiptv.activities.AboutActivity;
import com.xtreampro.xtreamproiptv.activities.AccountInfoActivity;
import com.xtreampro.xtreamproiptv.activities.AddedExternalPlayerActivity;
import com.xtreampro.xtreamproiptv.activities.AppLanguageActivity;
import com.xtreampro.xtreamproiptv.activities.BackUpActivity;
import com.xtreampro.xtreamproiptv.activities.DashboardActivity;
import com.xtreampro.xtreamproiptv.activities.EPGActivity;
import com.xtreampro.xtreamproiptv.activities.ParentalControlActivity;
import com.xtreampro.xtreamproiptv.activities.PlayerSelectionActivity;
import com.xtreampro.xtreamproiptv.activities.RecordingActivity;
import com.xtreampro.xtreamproiptv.activities.SettingActivity;
import com.xtreampro.xtreamproiptv.activities.SpeedTestActivity;
import com.xtreampro.xtreamproiptv.activities.StreamWithCatActivity;
import com.xtreampro.xtreamproiptv.activities.ThemeActivity;
import com.xtreampro.xtreamproiptv.models.CategoryModel;
import com.xtreampro.xtreamproiptv.models.MenuItem;
import com.xtreampro.xtreamproiptv.ndplayer.activities.MainActivity;
import com.xtreampro.xtreamproiptv.utils.AppUtils;
import com.xtreampro.xtreamproiptv.utils.BillingHelper;
import com.xtreampro.xtreamproiptv.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProfileFragment extends Fragment {

    /**
     * Shared holder whose methods only forward to the static getInstance and setInstance below, so
     * both paths read and write the same instance field.
     */
    public static final Companion Companion = new Companion();

    /**
     * Static, so it is independent of any one fragment's view lifecycle; it is null until
     * setInstance is called.
     */
    @Nullable
    private static ProfileFragment instance;

    /**
     * Companion: exposes static holder for singleton access.
     */
    public static final class Companion {
        private Companion() { }

        @Nullable
        public final ProfileFragment getInstance() { return ProfileFragment.getInstance(); }
        /**
         * Builds a new fragment on every call and stores it, replacing any earlier one, then
         * returns what the static slot now holds, which is that new fragment.
         */
        @Nullable
        public final ProfileFragment getOrCreateInstance() {
            ProfileFragment fragment = new ProfileFragment();
            setInstance(fragment);
            return ProfileFragment.getInstance();
        }
        public final void setInstance(@Nullable ProfileFragment fragment) {
            ProfileFragment.setInstance(fragment);
        }
    }

    public static ProfileFragment getInstance() { return instance; }
    public static void setInstance(ProfileFragment fragment) { instance = fragment; }

    /**
     * Menu entries shown in the recycler view; each entry's id selects
     * the action in onMenuItemSelected.
     */
    private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();

    /**
     * Appends to menuItems in call order, so the order of calls in buildMenuItems is the order the
     * rows appear; the id is the value onMenuItemSelected switches on.
     */
    private void addMenuItem(int id, String title, Drawable icon) {
        MenuItem item = new MenuItem();
        item.setId(id);
        item.setTitle(title);
        item.setIcon(icon);
        menuItems.add(item);
    }

    /* Closes the dashboard menu, unless CommonUtils.isTv() holds. */
    private void closeDashboardMenu() {
        // Does nothing when the fragment is detached (no activity) or when the host is not a
        // DashboardActivity.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (!CommonUtils.isTv(activity) && activity instanceof DashboardActivity) {
                ((DashboardActivity) activity).closeMenu();
            }
        }
    }

    /**
     * Does nothing without a context. It must run before setupRecyclerView, which gives this same
     * list to the adapter. Ten entries are always added and five depend on conditions, so the list
     * holds between 10 and 15 rows.
     */
    private void buildMenuItems() {
        Context ctx = getContext();
        if (ctx != null) {
            /* clear() before re-populating */
            menuItems.clear();
            /* local media is not offered when isTv() holds */
            if (!CommonUtils.isTv(ctx)) {
                String androidLocalMedia = getString(R.string.android_local_media);
                Drawable iconLocalMedia = ContextCompat.getDrawable(ctx, R.drawable.ic_folder_nav);
                addMenuItem(1, androidLocalMedia, iconLocalMedia);
            }
            // Recording is listed unless the app preference disables it.
            if (!AppPreferences.INSTANCE.isRecordingDisabled()) {
                String recording = getString(R.string.recording);
                Drawable iconRecording = ContextCompat.getDrawable(ctx, R.drawable.ic_record);
                addMenuItem(9, recording, iconRecording);
            }
            // Catch-up is considered only for one login type; a new StreamDatabase is opened for
            // this check each time the menu is built.
            if (Intrinsics.areEqual(AppPreferences.INSTANCE.getLoginType(), "xtream code api")) {
                // The query uses category id -1 and stream type tv_archive, the same values that
                // case 2 of onMenuItemSelected puts into the CategoryModel it opens.
                StreamDatabase db = new StreamDatabase(getContext());
                /* catch-up is only offered when tv_archive streams exist */
                if (db.hasStreams("-1", "tv_archive", "tv_archive")) {
                    String catchUp = getString(R.string.catch_up);
                    Drawable iconCatchUp = ContextCompat.getDrawable(ctx, R.drawable.ic_catch_up);
                    addMenuItem(2, catchUp, iconCatchUp);
                }
            }
            // From here the entries are added without conditions in this fixed order, apart from
            // the two purchase-gated ones below.
            String playlist = getString(R.string.playlist);
            Drawable iconPlaylist = ContextCompat.getDrawable(ctx, R.drawable.ic_play_playlist_nav);
            addMenuItem(10, playlist, iconPlaylist);
            String refreshMovies = getString(R.string.refresh_movie_data);
            Drawable iconRefresh = ContextCompat.getDrawable(ctx, R.drawable.ic_refresh);
            addMenuItem(3, refreshMovies, iconRefresh);
            String settings = getString(R.string.settings);
            Drawable iconSettings = ContextCompat.getDrawable(ctx, R.drawable.ic_data_flow);
            addMenuItem(4, settings, iconSettings);
            String parental = getString(R.string.parental_control);
            Drawable iconParental = ContextCompat.getDrawable(ctx, R.drawable.ic_password);
            addMenuItem(11, parental, iconParental);
            String externalPlayer = getString(R.string.external_player);
            Drawable iconExternalPlayer = ContextCompat.getDrawable(ctx, R.drawable.ic_play_accent);
            addMenuItem(12, externalPlayer, iconExternalPlayer);
            String playerSelection = getString(R.string.player_selection);
            Drawable iconPlayerSelection = ContextCompat.getDrawable(ctx, R.drawable.ic_player_setting);
            addMenuItem(13, playerSelection, iconPlayerSelection);
            String themes = getString(R.string.app_themes);
            Drawable iconThemes = ContextCompat.getDrawable(ctx, R.drawable.ic_theme);
            addMenuItem(5, themes, iconThemes);
            String language = getString(R.string.app_language);
            Drawable iconLanguage = ContextCompat.getDrawable(ctx, R.drawable.ic_language);
            addMenuItem(8, language, iconLanguage);
            String speedTest = getString(R.string.speed_test);
            Drawable iconSpeedTest = ContextCompat.getDrawable(ctx, R.drawable.ic_motor);
            addMenuItem(15, speedTest, iconSpeedTest);
            /* purchase and about entries are hidden once isPurchased() holds */
            if (!BillingHelper.INSTANCE.isPurchased()) {
                String iap = getString(R.string.in_app_purchase);
                Drawable iconIap = ContextCompat.getDrawable(ctx, R.drawable.ic_shopping_cart);
                addMenuItem(18, iap, iconIap);
            }
            if (!BillingHelper.INSTANCE.isPurchased()) {
                String about = getString(R.string.about);
                Drawable iconAbout = ContextCompat.getDrawable(ctx, R.drawable.ic_information_white);
                addMenuItem(6, about, iconAbout);
            }
            // Logout is added last with no condition, so it is always the final row whatever else
            // is hidden.
            String logout = getString(R.string.logout);
            Drawable iconLogout = ContextCompat.getDrawable(ctx, R.drawable.ic_logout_gray);
            addMenuItem(7, logout, iconLogout);
        }
    }

    /**
     * Asks AppUtils to refresh every stream type ("all") and passes a ProfileRefreshCallback built
     * on the same context to receive the outcome; it is skipped when the fragment is detached.
     */
    private void refreshMovieData() {
        Context ctx = getContext();
        if (ctx != null) {
            AppUtils.refreshStreams(ctx, "all", new ProfileRefreshCallback(ctx));
        }
    }

    /**
     * Sets the layout manager and the menu adapter on the recycler view.
     */
    private void setupRecyclerView() {
        Context ctx = getContext();
        if (ctx != null) {
            // The lookup goes through the view cache, so it only succeeds once the root view
            // exists; a null result leaves the recycler without a layout manager.
            RecyclerView mainRecycler = (RecyclerView) findCachedView(ViewIds.recyclerView);
            if (mainRecycler != null) {
                /* linear list unless isTv() or isTablet() holds; a two-column grid otherwise */
                RecyclerView.LayoutManager layoutManager = null;
                if (!CommonUtils.isTv(ctx) && !CommonUtils.isTablet(ctx)) {
                    layoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false);
                } else {
                    layoutManager = new GridLayoutManager(ctx, 2);
                }
                mainRecycler.setLayoutManager(layoutManager);
            }
            // This second lookup is served from viewCache and yields the same RecyclerView as
            // above.
            RecyclerView adapterView = (RecyclerView) findCachedView(ViewIds.recyclerView);
            if (adapterView != null) {
                // Bridges adapter clicks to onMenuItemSelected; the int it receives is handled as
                // a menu entry id.
                OnItemClickListener listener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(int id) {
                        ProfileFragment.this.onMenuItemSelected(id);
                    }
                };
                // Built from the list that buildMenuItems filled, which onViewCreated runs first.
                MenuAdapter adapter = new MenuAdapter(ctx, menuItems, listener);
                adapterView.setAdapter(adapter);
            }
        }
    }

    /**
     * Fills the profile card from UserPreferences. The second line prefers the stored name and
     * falls back to the username when the name is null or empty. For example, name "" and username
     * "u1" give a bold white label followed by "u1".
     */
    private void bindUserInfo() {
        TextView nameView = (TextView) findCachedView(ViewIds.tvName);
        if (nameView != null) {
            nameView.setText(UserPreferences.INSTANCE.getName());
        }
        boolean hasName = UserPreferences.INSTANCE.getName() != null && UserPreferences.INSTANCE.getName().length() != 0;
        String username = hasName ? UserPreferences.INSTANCE.getName() : UserPreferences.INSTANCE.getUsername();
        TextView usernameView = (TextView) findCachedView(ViewIds.tvUsername);
        if (usernameView != null) {
            // Built as HTML so that CommonUtils.fromHtml renders the label bold and white; a null
            // username is written as an empty string instead of the text "null".
            String htmlUser = "<font color='#ffffff'><b>" +
                getString(R.string.name) + ":</b></font> " +
                (username == null ? "" : username);
            usernameView.setText(CommonUtils.fromHtml(htmlUser));
        }
        // For the m3u login type the URL view is set to GONE.
        if (Intrinsics.areEqual(AppPreferences.INSTANCE.getLoginType(), "xtream code m3u")) {
            TextView url = (TextView) findCachedView(ViewIds.tvURL);
            if (url != null) {
                url.setVisibility(View.GONE);
            }
        }
        // Looks up tvURL again and sets its text to the expiry label plus the date from
        // CommonUtils.getExpiryDate; a null date leaves only the label.
        TextView expiry = (TextView) findCachedView(ViewIds.tvURL);
        if (expiry != null) {
            String label = "<font color='#ffffff'><b>" +
                getString(R.string.account_expiry_date) + "</b></font> ";
            String expiredDate = CommonUtils.getExpiryDate(getContext());
            if (expiredDate == null) expiredDate = "";
            expiry.setText(CommonUtils.fromHtml(label + expiredDate));
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing false inflates the layout without attaching it to container; the fragment
        // framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. The root view exists now, so findCachedView can resolve ids, and
        // menuItems must be filled before setupRecyclerView gives the list to the adapter.
        buildMenuItems();
        bindUserInfo();
        setupProfileButtons();
        // For the m3u login type the next arrow is made INVISIBLE, so it keeps its space in the
        // layout; the click listener set just before stays attached.
        if (Intrinsics.areEqual(AppPreferences.INSTANCE.getLoginType(), "xtream code m3u")) {
            ImageView next = (ImageView) findCachedView(ViewIds.iv_next);
            if (next != null) {
                next.setVisibility(View.INVISIBLE);
            }
        }
        setupRecyclerView();
    }

    /**
     * Opens the screen that belongs to the given menu entry id.
     */
    public void onMenuItemSelected(int id) {
        Intent intent = null;
        Context ctx = null;
        // Ids match those assigned in buildMenuItems; any id without a case reaches default and
        // does nothing. Most branches close the dashboard menu first. Branches that start the
        // activity through a context check it for null and close the menu only when it is present.
        switch (id) {
            case 1: /* android local media → MainActivity (NDPlayer) */
                closeDashboardMenu();
                startActivity(new Intent(getContext(), MainActivity.class));
                break;
            case 2: /* catch-up → StreamWithCatActivity pre-seeded with TV-archive model */
                closeDashboardMenu();
                // The model asks for all categories (-1) of tv_archive streams and is passed as
                // the "model" extra, which the putExtra overload requires to be Serializable or
                // Parcelable.
                CategoryModel archiveModel = new CategoryModel();
                archiveModel.setCategoryName(getString(R.string.all));
                archiveModel.setCategoryId("-1");
                archiveModel.setStreamType("tv_archive");
                intent = new Intent(getContext(), StreamWithCatActivity.class);
                intent.putExtra("model", archiveModel);
                startActivity(intent);
                break;
            case 3: /* refresh movie data */
                closeDashboardMenu();
                refreshMovieData();
                break;
            case 4: /* settings */
                closeDashboardMenu();
                FragmentActivity parent = getActivity();
                if (parent != null) {
                    // Started from the host activity, after the null check, not from the fragment.
                    parent.startActivity(new Intent(parent, SettingActivity.class));
                }
                break;
            case 5: /* themes */
                FragmentActivity themeParent = getActivity();
                if (themeParent != null) {
                    closeDashboardMenu();
                    themeParent.startActivity(new Intent(themeParent, ThemeActivity.class));
                }
                break;
            case 6: /* about */
                FragmentActivity aboutParent = getActivity();
                if (aboutParent != null) {
                    closeDashboardMenu();
                    startActivity(new Intent(aboutParent, AboutActivity.class));
                }
                break;
            case 7: /* logout */
                closeDashboardMenu();
                Context logoutCtx = getContext();
                if (logoutCtx != null) {
                    // The menu is closed before logout runs, and logout is skipped when the
                    // fragment has no context.
                    AppUtils.logout(logoutCtx);
                }
                break;
            case 8: /* language */
                ctx = getContext();
                if (ctx != null) {
                    closeDashboardMenu();
                    intent = new Intent(ctx, AppLanguageActivity.class);
                    ctx.startActivity(intent);
                }
                break;
            case 9: /* recording */
                ctx = getContext();
                if (ctx != null) {
                    closeDashboardMenu();
                    intent = new Intent(ctx, RecordingActivity.class);
                    ctx.startActivity(intent);
                }
                break;
            case 10: /* playlist → StreamWithCatActivity pre-seeded with playlist model */
                Context playlistCtx = getContext();
                if (playlistCtx != null) {
                    closeDashboardMenu();
                    CategoryModel playlistModel = new CategoryModel();
                    playlistModel.setCategoryName(getString(R.string.all));
                    playlistModel.setCategoryId("-1");
                    // Same category id and extra key as the catch-up branch, but with the playlist
                    // stream type.
                    playlistModel.setStreamType("playlist");
                    // This Intent uses getContext() again; it is the same context already checked
                    // as playlistCtx.
                    intent = new Intent(getContext(), StreamWithCatActivity.class);
                    intent.putExtra("model", playlistModel);
                    playlistCtx.startActivity(intent);
                }
                break;
            case 11: /* parental control */
                ctx = getContext();
                if (ctx != null) {
                    closeDashboardMenu();
                    intent = new Intent(ctx, ParentalControlActivity.class);
                    ctx.startActivity(intent);
                }
                break;
            case 12: /* external player */
                ctx = getContext();
                if (ctx != null) {
                    closeDashboardMenu();
                    intent = new Intent(ctx, AddedExternalPlayerActivity.class);
                    ctx.startActivity(intent);
                }
                break;
            case 13: /* player selection */
                ctx = getContext();
                if (ctx != null) {
                    closeDashboardMenu();
                    intent = new Intent(ctx, PlayerSelectionActivity.class);
                    ctx.startActivity(intent);
                }
                break;
            case 14: /* EPG */
                ctx = getContext();
                if (ctx != null) {
                    closeDashboardMenu();
                    intent = new Intent(ctx, EPGActivity.class);
                    ctx.startActivity(intent);
                }
                break;
            case 15: /* speed test */
                ctx = getContext();
                if (ctx != null) {
                    closeDashboardMenu();
                    intent = new Intent(ctx, SpeedTestActivity.class);
                    ctx.startActivity(intent);
                }
                break;
            case 17: /* backup → BackUpActivity with "BackUp" action */
                ctx = getContext();
                if (ctx != null) {
                    closeDashboardMenu();
                    // setAction returns the same Intent, so the chained call still produces the
                    // intent to start, now carrying the "BackUp" action.
                    intent = new Intent(ctx, BackUpActivity.class).setAction("BackUp");
                    ctx.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wires the profile-card row above the menu: hides the manage-profile
     * text and sends the next arrow to AccountInfoActivity.
     */
    public void setupProfileButtons() {
        TextView manageProfile = (TextView) findCachedView(ViewIds.tvManageProfile);
        if (manageProfile != null) {
            manageProfile.setVisibility(View.GONE);
        }
        /* closes the dashboard menu, then opens AccountInfoActivity */
        ImageView next = (ImageView) findCachedView(ViewIds.iv_next);
        // setupProfileButtons is called from onViewCreated, when the root view exists, so the
        // cached lookup resolves iv_next at this point.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDashboardMenu();
                // Closing the menu happens before the account screen starts, matching the order
                // used by the menu entries.
                startActivity(new Intent(getContext(), AccountInfoActivity.class));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the cache so that a view created later is not served references from the
        // destroyed one.
        clearViewCache();
    }

    /**
     * Maps a view id to the View found under the current root; findCachedView creates it lazily.
     */
    private HashMap<Integer, View> viewCache;
    public void clearViewCache() {
        if (viewCache != null) viewCache.clear();
    }

    /**
     * Returns null without caching when there is no root view. A null findViewById result is
     * stored, but it reads back as null, so the id is searched again on the next call.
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
