package app.gift.home;

import static app.download.DownloadTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;


import com.ty.tool.kk.magicwallpaper.databinding.ActivityMainBinding;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity;
import com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity;
import com.ty.tool.kk.magicwallpaper.wgift.GiftHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.wallpaper.WallpaperState;
import host.server.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Before
    public void setUp() {
        WallpaperServer.start();
        // the lists outlive a test: start each one before the first gift list
        app.wallpaper.remote.WallpaperRepository.Holder.INSTANCE.dailyWallpaperSource.materials.setValue(null);
        GiftManager.instance = null;
        com.tencent.mmkv.MMKV.defaultMMKV().remove("show_gift_receive_dialog");
        GiftManager.dailyLimit = 3;
        GiftManager.refreshInterval = 4 * 3600_000L;
    }

    private final List<ActivityController<?>> controllers = new java.util.ArrayList<>();

    private <T extends android.app.Activity> T started(ActivityController<T> controller) {
        controllers.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        // the app's state outlives a test: no activity of this one may keep observing it
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
    }

    /** Loads the stand-in's gift list the way LaunchActivity does and waits for it. */
    public static GiftManager loadedManager() throws InterruptedException {
        // the server's clock: wall time
        ServerClock.ClockHolder.INSTANCE.offset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        GiftManager manager = GiftManager.getInstance();
        GiftRepository repository = manager.repository;
        repository.dataLoader.load(repository.key);
        await(() -> repository.materials.getValue() != null && !repository.materials.getValue().isEmpty());
        return manager;
    }

    /** Moves the server's clock on, as the app reads it. */
    private static void pass(long millis) {
        ServerClock.ClockHolder.INSTANCE.offset += millis;
    }

    @Test
    public void refreshTimeLimitAndDayTurn() throws Exception {
        GiftManager manager = GiftManager.getInstance();
        assertEquals(-2L, manager.getRefreshTime());

        manager = loadedManager();
        // one in the morning of the list's day, on the clock the app reads
        ServerClock.ClockHolder.INSTANCE.offset = manager.currentDate + 3600_000L - SystemClock.elapsedRealtime();
        List<WallPaperMaterial> gifts = manager.repository.materials.getValue();
        assertEquals(0L, manager.getRefreshTime());
        assertEquals(gifts.get(0), manager.currentMaterial.getValue());

        assertTrue(manager.claimGift());
        long next = manager.getRefreshTime();
        assertEquals(manager.lastRefreshTime + GiftManager.refreshInterval, next);

        pass(GiftManager.refreshInterval + 1);
        assertTrue(manager.claimGift());
        pass(GiftManager.refreshInterval + 1);
        GiftManager.dailyLimit = 2;
        assertEquals("the day's limit is reached", -1L, manager.getRefreshTime());
        assertFalse(manager.claimGift());

        // a full day after the day's start the count starts again
        pass(86400000L);
        assertEquals(0L, manager.getRefreshTime());
        assertEquals(Integer.valueOf(0), manager.todayCount);
        assertTrue(manager.claimGift());

        // all claimed: listed newest first, nothing current
        List<WallPaperMaterial> claimed = manager.materialList.getValue();
        assertEquals(gifts.size(), claimed.size());
        assertEquals(gifts.get(gifts.size() - 1), claimed.get(0));
        assertEquals(gifts.get(0), claimed.get(claimed.size() - 1));
        assertEquals(null, manager.currentMaterial.getValue());
    }

    @Test
    public void giftTabClaimsByButtonThenByRewardAndOpensAClaimedGift() throws Exception {
        loadedManager();
        MainActivity activity = started(Robolectric.buildActivity(MainActivity.class).setup());
        WallpaperState.Holder.INSTANCE.useDailyWallpaper.setValue(true);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityMainBinding binding = (ActivityMainBinding) activity.binding;
        binding.mainContent.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        GiftHomeFragment fragment = (GiftHomeFragment) activity.homePagerAdapter.primaryItem;
        assertNotNull(fragment);
        GiftManager manager = fragment.viewModel.giftManager;

        // due: the button claims at once
        fragment.binding.receiveButton.performClick();
        assertEquals(1, manager.currentPos);
        assertTrue("countdown runs", fragment.countDownTimer != null);

        // not due: the reward ad's reward claims it
        fragment.binding.receiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, manager.currentPos);
        assertEquals(2, manager.materialList.getValue().size());

        // a tap on a claimed gift opens its detail (type -2)
        fragment.selectedMaterial = manager.materialList.getValue().get(0);
        fragment.openMaterial();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !WallpaperDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(-2, next.getIntExtra("material_type", 0));
    }

    @Test
    public void dailyDialogShowsOncePerDayWhenAGiftIsDue() throws Exception {
        GiftManager manager = loadedManager();
        // the gift tab is on: MainTabsObserver has the dialog shown when a gift is due
        WallpaperState.Holder.INSTANCE.useDailyWallpaper.setValue(true);
        ShadowDialog.reset();
        MainActivity activity = started(Robolectric.buildActivity(MainActivity.class).setup());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // the same day again: no second dialog
        ShadowDialog.reset();
        manager.currentMaterial.observe(activity, new app.ui.listener.GiftDialogObserver(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
