/*
 * Robolectric tests that open WallpaperDetailActivity the way a list screen does. They check the
 * pager and current wallpaper, the favourite toggle and its database row, which page's renderer
 * receives tilt angles, the three apply choices and the settings they write, and which
 * live-wallpaper service gets requested. The last test checks what MainActivity does after an
 * apply succeeds. Before each test, setUp starts WallpaperServer and publishes a default remote
 * config. A test then loads groups through the DownloadTest helpers and only then opens the
 * activity, because open waits for currentMaterial to be set. The helpers choose and rows read
 * back the intent each choice started and the favourites table.
 */
package com.ty.tool.kk.magicwallpaper.ui.activity;

import static app.download.DownloadTest.await;
import static app.download.DownloadTest.fetch;
import static app.download.DownloadTest.groups;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.ty.tool.kk.magicwallpaper.application.MyApplication;
import com.ty.tool.kk.magicwallpaper.gl.service.LiveWallpaper4dService;
import com.ty.tool.kk.magicwallpaper.gl.service.LiveWallpaperService;
import com.ty.tool.kk.magicwallpaper.model.RemoteWallpaperMaterial;
import com.ty.tool.kk.magicwallpaper.repository.database.WallpaperDatabase;
import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperDetailAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.ads.list.ConfigPrefs;
import app.download.DownloadUtils;
import app.playback.WallpaperRenderer;
import app.rate.RateDialog;
import app.settings.WallpaperSettings;
import app.startup.RemoteConfigLoader;
import app.wallpaper.WallpaperState;
import app.wallpaper.remote.WallpaperRepository;
import host.server.WallpaperServer;
import shared.common.tools.config.RemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The detail pager, favourites, tilt, the chooser and the after-apply flow. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailTest {

    /** Publishes a config (ads off, the whole list scrolls) the way MyApplication fetches it. */
    private static void publish(String extra) throws Exception {
        // The JSON goes into a temporary file, and the remoteconfig.file property points
        // RemoteConfigLoader at it.
        File file = File.createTempFile("remote_config", ".json");
        file.deleteOnExit();
        // extra is spliced in right after the first key, so it must start with a comma. For
        // example, ",\"k\":\"v\"" gives {"enable_detail_scroll":"100","k":"v"}, while an empty
        // string leaves only the scroll key.
        Files.write(file.toPath(), ("{\"enable_detail_scroll\":\"100\"" + extra + "}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.file", file.getPath());
        RemoteConfig.getInstance().fetch(new RemoteConfigLoader(MyApplication.instance));
        // Runs the work the fetch posted to the main looper, so the new values are in place before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops values cached under an earlier config, so the next reads see this one.
        ConfigPrefs.cache.clear();
    }

    @Before
    public void setUp() throws Exception {
        // Loads in every test go to this server. publish("") then installs the default config with
        // ads off and full-list scrolling.
        WallpaperServer.start();
        publish("");
    }

    @After
    public void tearDown() {
        // The next publish sets the property again; clearing it keeps a test's temporary config
        // from outliving that test.
        System.clearProperty("remoteconfig.file");
    }

    /**
     * Calls startDetail from a plain activity and builds the detail activity from the Intent it
     * produced, so the extras are exactly the ones startDetail writes. The tests pass type 1 after
     * loading group4kLoader and type 2 after group4dLoader. The method returns only once the
     * selected wallpaper is loaded into currentMaterial.
     */
    private static WallpaperDetailActivity open(int type, int group, int position) throws Exception {
        // as a list screen starts it
        Activity list = Robolectric.setupActivity(Activity.class);
        WallpaperDetailActivity.startDetail(list, type, group, position, false);
        Intent intent = shadowOf(list).getNextStartedActivity();
        WallpaperDetailActivity activity = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
        await(() -> activity.currentMaterial != null);
        return activity;
    }

    /**
     * Counts the favourite rows for one uniqid straight from the FavoriteWallpaperV2 table. A
     * COUNT(*) query returns exactly one row, so moveToFirst always lands on the number.
     */
    private static int rows(String uniqid) {
        try (Cursor cursor = WallpaperDatabase.instance.getOpenHelper().getReadableDatabase()
                .query("SELECT COUNT(*) FROM FavoriteWallpaperV2 WHERE uniqid = ?", new Object[]{uniqid})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void opensOnTheTappedWallpaperWithItsCategorysList() throws Exception {
        List<RemoteWallpaperMaterial> list = groups(WallpaperRepository.Holder.INSTANCE.group4kLoader).get(0).getMaterial();
        WallpaperDetailActivity activity = open(1, 0, 2);

        // Group 0 and position 2 open on the first category's full list, with the third item
        // showing.
        assertEquals(list, activity.pagerAdapter.differ.getCurrentList());
        assertEquals(2, activity.binding.viewPager.getCurrentItem());
        assertEquals("k101c", activity.currentMaterial.getUniqid());

        activity.binding.viewPager.setCurrentItem(0, false);
        // The page change is handled on the main looper, so it has to be idled before
        // currentMaterial moves to the first item.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("k101a", activity.currentMaterial.getUniqid());
    }

    @Test
    public void favouriteStoresTheRowAndUnfavouriteRemovesItAfterTheDebounce() throws Exception {
        // Called only so the categories are loaded before open reads group 1, position 1.
        groups(WallpaperRepository.Holder.INSTANCE.group4kLoader);
        WallpaperDetailActivity activity = open(1, 1, 1);
        String uniqid = activity.currentMaterial.getUniqid();
        assertFalse(activity.currentMaterial.isFavorite());

        activity.binding.actionBar.favoriteButton.performClick();
        assertTrue(activity.currentMaterial.isFavorite());
        assertTrue(activity.binding.actionBar.favoriteButton.isSelected());
        // The row is written off the main thread, so the test polls until it appears.
        await(() -> rows(uniqid) == 1);

        // taps within 200 ms of the last are ignored
        Thread.sleep(250);
        // After the 250 ms pause this tap falls outside the 200 ms window and does count.
        activity.binding.actionBar.favoriteButton.performClick();
        assertFalse(activity.currentMaterial.isFavorite());
        assertFalse(activity.binding.actionBar.favoriteButton.isSelected());
        await(() -> rows(uniqid) == 0);
    }

    @Test
    public void theTiltReachesTheActivePagesRendererOnly() throws Exception {
        // Every wallpaper of the first 4D category is fetched before the screen opens, so each
        // page has its material.
        for (RemoteWallpaperMaterial material : groups(WallpaperRepository.Holder.INSTANCE.group4dLoader).get(0).getMaterial()) {
            fetch(material);
        }
        WallpaperDetailActivity activity = open(2, 0, 0);
        activity.binding.viewPager.setCurrentItem(1, false);
        // Waits until the active holder is the one bound at position 1, not just any holder.
        await(() -> activity.pagerAdapter.activeHolder != null && activity.pagerAdapter.activeHolder.getBindingAdapterPosition() == 1);
        // At least two holders guarantees at least one inactive renderer for the loop to check.
        assertTrue(activity.pagerAdapter.holders.size() >= 2);

        // With angles {0, 0.2, 0.4}, only the active page's renderer should end up with a non-zero
        // offsetX; every other renderer stays at 0.
        activity.onAngleChanged(new float[]{0f, 0.2f, 0.4f});
        for (WallPaperDetailAdapter.WallpaperDetailViewHolder holder : activity.pagerAdapter.holders) {
            WallpaperRenderer renderer = (WallpaperRenderer) holder.binding.wallpaperView.renderer.delegate;
            if (holder == activity.pagerAdapter.activeHolder) {
                assertNotEquals(0f, renderer.offsetX, 0f);
            } else {
                assertEquals(0f, renderer.offsetX, 0f);
            }
        }
    }

    /** Picks a choice for a page; returns the activity it started, with its request code (-1: none). */
    private static Intent choose(WallpaperDetailActivity activity, int page, int button) {
        // Clears earlier starts, so the Intent returned belongs to this choice.
        shadowOf(activity).clearNextStartedActivities();
        activity.binding.viewPager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        activity.binding.actionBar.applyButton.performClick();
        // The apply button has to open the chooser dialog before one of its buttons can be
        // clicked.
        assertTrue(activity.settingChooserDialog.dialog.isShowing());
        activity.settingChooserDialog.binding.getRoot().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A start for result also shows up in the plain started list. A null here means a plain
        // startActivity, which is recorded as code -1.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        return started.putExtra("code", forResult == null ? -1 : forResult.requestCode);
    }

    @Test
    public void theChoosersThreeChoicesWriteTheirSettings() throws Exception {
        List<RemoteWallpaperMaterial> list = groups(WallpaperRepository.Holder.INSTANCE.group4kLoader).get(0).getMaterial();
        for (RemoteWallpaperMaterial material : list) {
            fetch(material);
        }
        WallpaperState state = WallpaperState.Holder.INSTANCE;
        // live_lock starts out false, so the lock_screen choice visibly switches it on.
        state.prefs.putBoolean("live_lock", false);
        WallpaperDetailActivity activity = open(1, 0, 0);

        // "home_screen": the system live wallpaper, asked for through the chooser (153)
        Intent started = choose(activity, 0, com.tyxx.tool.koko.magicwallpaper.R.id.home_screen);
        // The expected paths come from DownloadUtils.getMaterialPath of each page's wallpaper.
        String first = DownloadUtils.getMaterialPath(list.get(0));
        assertEquals(first, WallpaperSettings.getLockSettings().path);
        assertEquals(first, state.lockWallpaper.getValue().path);
        assertNotEquals(first, WallpaperSettings.getHomeSettings().path);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        // 153 is the request code the chooser start uses in these tests.
        assertEquals(153, started.getIntExtra("code", 0));

        // "lock_screen": the app's lock screen, turned on
        started = choose(activity, 1, com.tyxx.tool.koko.magicwallpaper.R.id.lock_screen);
        String second = DownloadUtils.getMaterialPath(list.get(1));
        assertEquals(second, WallpaperSettings.getHomeSettings().path);
        assertEquals(second, state.homeWallpaper.getValue().path);
        assertEquals(first, WallpaperSettings.getLockSettings().path);
        assertTrue(state.prefs.getBoolean("live_lock", false));
        assertEquals(Boolean.TRUE, state.liveLock.getValue());
        // This choice starts the action_apply_success intent; the last test covers how
        // MainActivity handles it.
        assertEquals("action_apply_success", started.getAction());

        // "home_lock": both
        started = choose(activity, 2, com.tyxx.tool.koko.magicwallpaper.R.id.home_lock_screen);
        String third = DownloadUtils.getMaterialPath(list.get(2));
        assertEquals(third, WallpaperSettings.getHomeSettings().path);
        assertEquals(third, WallpaperSettings.getLockSettings().path);
        // Choosing both writes home and lock, then asks the chooser again with 153.
        assertEquals(153, started.getIntExtra("code", 0));
    }

    @Test
    public void applyingAnotherTypeAsksForTheServiceThatDrawsIt() throws Exception {
        List<RemoteWallpaperMaterial> list = groups(WallpaperRepository.Holder.INSTANCE.group4dLoader).get(0).getMaterial();
        fetch(list.get(0));
        // the 4K picture's service draws the home screen
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(MyApplication.instance, LiveWallpaperService.class);
        // The shadow ActivityManager now reports LiveWallpaperService as running, standing for the
        // 4K service drawing the home screen.
        shadowOf((ActivityManager) MyApplication.instance.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        WallpaperDetailActivity activity = open(2, 0, 0);

        Intent started = choose(activity, 0, com.tyxx.tool.koko.magicwallpaper.R.id.home_screen);
        assertEquals(153, started.getIntExtra("code", 0));
        ComponentName asked = started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        // A 4D wallpaper asks the chooser for LiveWallpaper4dService, since the running service is
        // a different one.
        assertEquals(LiveWallpaper4dService.class.getName(), asked.getClassName());

        // once the system runs it, a 4D wallpaper applies at once
        running.service = asked;
        started = choose(activity, 0, com.tyxx.tool.koko.magicwallpaper.R.id.home_screen);
        // -1 means nothing was started for result: with the 4D service already running, applying
        // skips the chooser.
        assertEquals(-1, started.getIntExtra("code", 0));
    }

    @Test
    public void applySuccessShowsTheRateDialogOrChecksTheOverlayByRtPosition() throws Exception {
        // The rt config is a JSON string nested inside a JSON value, so its quotes are escaped
        // twice.
        publish(",\"mw_rt_js\":\"{\\\"rt_positon\\\":2}\"");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog atLaunch = ShadowDialog.getLatestDialog();
        // A dialog shows at launch; dismissing it lets the test tell the rate dialog apart from
        // it.
        atLaunch.dismiss();
        // controller.newIntent delivers the intent through the activity lifecycle; the second case
        // calls onNewIntent directly.
        controller.newIntent(new Intent(MyApplication.instance, MainActivity.class).setAction("action_apply_success"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        assertNotSame(atLaunch, ShadowDialog.getLatestDialog());
        // With rt_positon 2 the rate dialog shows and the permission check does not run.
        assertFalse(controller.get().permissionChecked);

        publish(",\"mw_rt_js\":\"{\\\"rt_positon\\\":1}\"");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        main.onNewIntent(new Intent(main, MainActivity.class).setAction("action_apply_success"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.permissionChecked);
        assertFalse(ShadowDialog.getLatestDialog() instanceof RateDialog);
        // With rt_positon 1 the permission check runs instead, and the dialog it shows is not a
        // RateDialog.
        assertNotSame(before, ShadowDialog.getLatestDialog());
    }
}
