/*
 * Runs LaunchActivity and MainActivity with the main looper advanced by hand. It checks the launch
 * hand-over, the drawer's buttons and lock switch, the phone-preview toggle, the exit and gift
 * dialogs, the repair dialog on return from the background, and the overlay-permission dialog.
 * setUp resets BaseActivity's static foreground flags, WallpaperState's values and prefs, the lock
 * settings path and the recorded analytics events, since all of them outlive a single test.
 * Dialogs are found through ShadowDialog.getLatestDialog, so a new dialog shows up only as a
 * change in the latest one.
 */
package com.ty.tool.kk.magicwallpaper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;

import com.ty.tool.kk.magicwallpaper.base.BaseActivity;
import com.ty.tool.kk.magicwallpaper.databinding.ActivityMainBinding;
import com.tyxx.tool.koko.magicwallpaper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import analytics.AnalyticsTracker;
import app.gift.home.GiftManager;
import app.gift.home.GiftTest;
import app.settings.WallpaperSettings;
import app.wallpaper.WallpaperState;
import host.server.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final WallpaperState state = WallpaperState.Holder.INSTANCE;

    @Before
    public void setUp() {
        WallpaperServer.start();
        // These statics decide whether a resume counts as a return from the background, so each
        // test starts with none recorded.
        BaseActivity.startedCount = 0;
        BaseActivity.resumeCheck = false;
        BaseActivity.wentBackground = false;
        // Both the stored prefs and the LiveData values are set, since the tests assert against
        // both.
        state.prefs.putBoolean("live_lock", true).putBoolean("phone_preview", false);
        state.liveLock.setValue(true);
        state.phonePreview.setValue(false);
        state.useDailyWallpaper.setValue(false);
        // The repair test sets a lock path and puts the empty path back at its end.
        WallpaperSettings.getLockSettings().path = "";
        // logged only looks at this list, so clearing it keeps events from earlier tests out.
        AnalyticsTracker.EVENTS.clear();
    }

    @After
    public void tearDown() {
        state.prefs.putBoolean("live_lock", true);
        state.liveLock.setValue(true);
        // Drops any manager loaded by GiftTest.loadedManager so a gift is not due in later tests.
        GiftManager.instance = null;
    }

    /**
     * idleFor advances the looper clock and runs the delayed posts that fall due within millis.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        return controller;
    }

    /** Runs the drawer's slide animation frame by frame. */
    private static void settle(MainActivity main) {
        for (int i = 0; i < 50; i++) {
            idle(20);
            main.drawerLayout.computeScroll();
        }
    }

    /**
     * Matches on a prefix, so an event counts however its recorded text continues.
     */
    private static boolean logged(String prefix) {
        for (String e : AnalyticsTracker.EVENTS) {
            if (e.startsWith(prefix)) return true;
        }
        return false;
    }

    @Test
    public void launchShowsThenHandsOverToMain() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity launch = controller.get();
        assertFalse(launch.isFinishing());
        // After 1600 ms on the looper clock, LaunchActivity has started MainActivity and is
        // finishing.
        idle(1600);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void drawerOpensItemsAndSavesLockSwitch() {
        MainActivity main = startMain().get();
        ActivityMainBinding b = main.binding;
        b.mainContent.navButton.performClick();
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(main.drawerContent));
        b.mainContent.navButton.performClick();
        settle(main);
        assertFalse(main.drawerLayout.isDrawerOpen(main.drawerContent));

        b.drawerMenu.favoriteButton.performClick();
        // getNextStartedActivity consumes each intent, so every following call reads the next
        // button's intent.
        assertEquals(FavoriteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        b.drawerMenu.privacyButton.performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https", privacy.getData().getScheme());
        b.drawerMenu.feedbackButton.performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        b.drawerMenu.shareButton.performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share wraps an ACTION_SEND intent in a chooser and logs st_click_share.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertTrue(logged("st_click_share"));

        // Unchecking updates both the liveLock value and the stored live_lock; tearDown turns both
        // back on.
        b.drawerMenu.lockSwitch.setChecked(false);
        assertFalse(state.liveLock.getValue());
        assertFalse(state.prefs.decodeBool("live_lock", true));
    }

    @Test
    public void phonePreviewFlipsAndPersists() {
        ActivityMainBinding b = startMain().get().binding;
        b.mainContent.phonePreviewButton.performClick();
        assertTrue(b.mainContent.phonePreviewButton.isSelected());
        assertTrue(state.phonePreview.getValue());
        assertTrue(state.prefs.decodeBool("phone_preview", false));
        // a new main screen starts from the saved value
        assertTrue(startMain().get().binding.mainContent.phonePreviewButton.isSelected());
        b.mainContent.phonePreviewButton.performClick();
        // Read with default true, so the assertion passes only if the second click actually stored
        // false.
        assertFalse(state.prefs.decodeBool("phone_preview", true));
    }

    @Test
    public void exitDialogExitsClosesOrOpensGift() throws Exception {
        MainActivity main = startMain().get();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With no gift due, dialog_yes on the exit dialog only dismisses it.
        dialog.findViewById(R.id.dialog_yes).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // a gift is due: "receive" opens the gift tab
        GiftTest.loadedManager();
        state.useDailyWallpaper.setValue(true);
        idle(100);
        assertEquals(4, main.binding.mainContent.tabLayout.getTabCount());
        main.onBackPressed();
        Dialog gift = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, gift);
        // Receiving the gift moves the pager to the gift tab at index 3, and the activity stays
        // open.
        gift.findViewById(R.id.dialog_yes).performClick();
        assertEquals(3, main.binding.mainContent.viewPager.getCurrentItem());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // dialog_no on the dialog that back shows now finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void repairDialogOnReturnRequestsTheService() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        WallpaperSettings applied = WallpaperSettings.getLockSettings();
        applied.path = "/data/wallpaper.jpg";
        state.lockWallpaper.setValue(applied);
        Dialog before = ShadowDialog.getLatestDialog();
        // no return from the background yet: no dialog
        controller.pause().resume();
        assertEquals(before, ShadowDialog.getLatestDialog());

        // A full stop and restart counts as a return, and with a lock path set, the repair dialog
        // appears.
        controller.pause().stop().restart().start().resume();
        Dialog repair = ShadowDialog.getLatestDialog();
        assertNotSame(before, repair);
        assertTrue(repair.isShowing());
        assertTrue(logged("repair_dialog"));
        // The dialog's button dismisses it and asks for the live wallpaper chooser with request
        // code 153.
        repair.findViewById(R.id.dialog_btn).performClick();
        assertFalse(repair.isShowing());
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(153, request.requestCode);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, request.intent.getAction());
        // Restores the empty path so later tests do not see an applied wallpaper.
        applied.path = "";
    }

    @Test
    public void overlayPermissionDialogAsksOnce() {
        MainActivity main = startMain().get();
        main.checkOverlayPermission();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(logged("overlay_pm_dialog_show"));
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(logged("overlay_pm_dialog_btn_cancel"));
        // Asking again after a cancel shows no new dialog; the latest dialog is still the first
        // one.
        main.checkOverlayPermission();
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // switching the lock on asks again; grant goes to the system setting
        main.binding.drawerMenu.lockSwitch.setChecked(false);
        main.binding.drawerMenu.lockSwitch.setChecked(true);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        again.findViewById(R.id.dialog_btn).performClick();
        assertFalse(again.isShowing());
        assertTrue(logged("overlay_pm_dialog_btn_require"));
    }
}
