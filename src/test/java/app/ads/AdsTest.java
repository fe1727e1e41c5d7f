/*
 * Robolectric tests for what a click in the wallpaper list starts when ads are configured, for the
 * native slots the list adapter inserts, and for RewardAdManager's loading. Each test first calls
 * publish to write a remote config and fetch it, then openList to host WallpaperListFragment and
 * preload ads, so the ads load with the unit ids just published. click feeds a position straight
 * to the adapter's click listener, and next pops the intents the host activity started. The tests
 * match those intents against the detail screen or the ad host FbAdNativeActivity.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ty.tool.kk.magicwallpaper.application.MyApplication;
import com.ty.tool.kk.magicwallpaper.libads.admob.TemplateView;
import com.ty.tool.kk.magicwallpaper.libads.facebook.FbAdNativeActivity;
import com.ty.tool.kk.magicwallpaper.model.RemoteWallpaperMaterial;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity;
import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperListAdapter;
import com.ty.tool.kk.magicwallpaper.ui.fragment.WallpaperListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.list.InterstitialAdManager;
import app.ads.list.NativeAdManager;
import app.ads.list.RewardAdManager;
import app.startup.RemoteConfigLoader;
import host.server.WallpaperServer;
import shared.common.tools.config.RemoteConfig;
import util.prefs.PreferenceStore;

/** The grid's ad gate, the full-screen hosts, the list's native slots and the rewarded ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Both are set by openList, and click and next dereference them, so a test must open the list
     * before it clicks.
     */
    private FragmentActivity activity;
    private WallpaperListFragment fragment;

    @Before
    public void setUp() {
        WallpaperServer.start();
        // The managers are singletons; clearing them makes each test's getInstance build a fresh
        // one, so an ad loaded in an earlier test cannot decide this test's clicks.
        InterstitialAdManager.instance = null;
        NativeAdManager.instance = null;
        // The click counter persists in preferences and the tests assert its exact value, so it
        // starts at zero for every test.
        PreferenceStore.putInt("theme_click", 0);
    }

    @After
    public void tearDown() {
        // publish points the config loader at a temp file through this property; clearing it keeps
        // a later test from reading this test's file.
        System.clearProperty("remoteconfig.file");
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted callbacks such as finished ad loads
        // or config results have run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Publishes the ad groups and fetches them the way MyApplication does. */
    private static void publish(int clickAs, int interval, int clickSt, String nativeId, String interId) throws Exception {
        // Each top-level value is itself a JSON object inside a string, hence the doubled
        // escaping. For example publish(1, 1, 1, "unit/native", "unit/inter") yields mw_as_js as
        // {"click_as":1,"click_interval":1,"list_native_as":1}, and adid_js with na_all_id
        // unit/native and in_all_id unit/inter; list_native_as, fb_na_usekeyback and gift_adshow
        // are 1 in every call.
        String json = "{\"mw_as_js\":\"{\\\"click_as\\\":" + clickAs + ",\\\"click_interval\\\":" + interval
                + ",\\\"list_native_as\\\":1}\",\"mw_adst_js\":\"{\\\"click_st\\\":" + clickSt + "}\","
                + "\"fb_nats_js\":\"{\\\"fb_na_usekeyback\\\":1}\",\"mw_gift_js\":\"{\\\"gift_adshow\\\":1}\","
                + "\"adid_js\":\"{\\\"na_all_id\\\":\\\"" + nativeId + "\\\",\\\"in_all_id\\\":\\\"" + interId + "\\\"}\"}";
        File file = File.createTempFile("remote_config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.file", file.getPath());
        // The fetch goes through RemoteConfigLoader as the app's does; the idle lets its posted
        // results apply before publish returns, so the caller sees the new values.
        RemoteConfig.getInstance().fetch(new RemoteConfigLoader(MyApplication.instance));
        idle();
    }

    /** The 4K list's first group in a host activity, with the ads the app preloads at start. */
    private void openList() {
        // setup() drives the bare host through create, start and resume, so the fragment added
        // below ends up resumed too.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new WallpaperListFragment();
        Bundle args = new Bundle();
        args.putInt("material_type", 1);
        args.putInt("material_group_index", 0);
        fragment.setArguments(args);
        // commitNow adds the fragment synchronously, so fragment.adapter and fragment.binding
        // exist when this method returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Called after publish, so the preloaded ads use the unit ids just published; with empty
        // ids neither manager ends up with an ad.
        MyApplication.instance.initAds();
        idle();
        // Drops any activity starts from setup, so the first next() in a test returns only what a
        // click started.
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Builds count remote materials with ids and names m0, m1 and so on, all of type 1.
     */
    private static List<WallPaperMaterial> materials(int count) {
        List<WallPaperMaterial> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            RemoteWallpaperMaterial m = new RemoteWallpaperMaterial();
            m.setUniqid("m" + i);
            m.setName("m" + i);
            m.setType(1);
            list.add(m);
        }
        return list;
    }

    private void click(int index) {
        // Calls the adapter's listener directly, bypassing the views; the list of index + 1
        // materials only supplies the item at index, and that index is the material_index the
        // detail intent must carry.
        fragment.adapter.itemClickListener.accept(index, materials(index + 1).get(index));
    }

    private Intent next() {
        // Each call removes one queued intent and returns null when none is left, so two calls in
        // a row report two different starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertDetail(Intent intent, int position) {
        assertNotNull("nothing started", intent);
        assertEquals(WallpaperDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of matching position 0.
        assertEquals(position, intent.getIntExtra("material_index", -1));
    }

    /** Runs the host the manager started, as the system would. */
    private static FbAdNativeActivity host(Intent intent) {
        // Checks that the manager started the ad host, then builds the host from that very intent
        // so its extras reach it; the idle lets the ad show.
        assertEquals(FbAdNativeActivity.class.getName(), intent.getComponent().getClassName());
        FbAdNativeActivity host = Robolectric.buildActivity(FbAdNativeActivity.class, intent).setup().get();
        idle();
        return host;
    }

    @Test
    public void interstitialFirstEveryIntervalPlusOneClicksThenDetailOnRequest34() throws Exception {
        // Gate on, interval 1, interstitial first. Trace: click 0 gets the ad, click 1 opens at
        // once, click 2 gets the ad again, click 3 opens at once, so with interval 1 an ad comes
        // on every second click.
        publish(1, 1, 1, "unit/native", "unit/inter");
        openList();
        for (int round = 0; round < 2; round++) {
            // an ad click: the interstitial's host, for request 34; the detail waits
            click(2 * round);
            Intent ad = next();
            assertTrue(ad.hasExtra(InterstitialAdManager.EXTRA_PLACEMENT));
            // While the ad's host runs, the detail is held back, so nothing else has been started.
            assertNull(next());
            FbAdNativeActivity host = host(ad);
            assertTrue("the dismissed interstitial closes its host", host.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
            // Hands the host's RESULT_OK back to the list activity under the intent it started;
            // only then does the held detail start, for the clicked position.
            shadowOf(activity).receiveResult(ad, Activity.RESULT_OK, null);
            assertDetail(next(), 2 * round);
            // the click after it opens the detail at once
            click(2 * round + 1);
            assertDetail(next(), 2 * round + 1);
        }
        // All four clicks count, whether they led to an ad or straight to the detail.
        assertEquals(4, PreferenceStore.getInt("theme_click", 0));
    }

    @Test
    public void nativeFirstShowsTheTestAdAndOpensDetailWhenClosed() throws Exception {
        // click_st 0 makes the gated click show the native ad instead of the interstitial; here
        // the first click, at position 3, gets it.
        publish(1, 0, 0, "unit/native", "unit/inter");
        openList();
        click(3);
        Intent ad = next();
        // The native host is started without the placement extra, which tells it apart from the
        // interstitial host.
        assertFalse(ad.hasExtra(InterstitialAdManager.EXTRA_PLACEMENT));
        FbAdNativeActivity host = host(ad);
        // The host shows the native ad as the first child of adPlaceholder; a headline of "Test
        // Ad" shows that a loaded ad was bound to it.
        TemplateView view = (TemplateView) host.adPlaceholder.getChildAt(0);
        assertEquals("Test Ad", view.headlineView.getText().toString());
        assertNull("the detail waits for the ad", next());
        // Closing the host with back is enough to release the detail here; unlike the interstitial
        // case no result is handed back by hand.
        host.onBackPressed();
        assertTrue(host.isFinishing());
        assertDetail(next(), 3);
    }

    @Test
    public void withoutAdsOrWithTheGateOffTheDetailOpensDirectly() throws Exception {
        // no ad unit: neither manager has an ad, the click goes on to the detail
        publish(1, 0, 1, "", "");
        openList();
        click(0);
        assertDetail(next(), 0);
        // The click still counts even though there was no ad to show.
        assertEquals(1, PreferenceStore.getInt("theme_click", 0));
        // the gate off: no ad and no count, even with ads loaded
        publish(0, 0, 1, "unit/native", "unit/inter");
        // An interstitial is loaded on purpose, so the direct open below comes from the gate and
        // not from a missing ad.
        InterstitialAdManager.getInstance().load(activity);
        idle();
        assertNotNull(InterstitialAdManager.getInstance().interstitialAd);
        click(1);
        assertDetail(next(), 1);
        // Still 1: with the gate off the click is not counted.
        assertEquals(1, PreferenceStore.getInt("theme_click", 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void nativeSlotAfterNineCellsShowsTheAdAndCellsMapPastIt() throws Exception {
        publish(0, 0, 0, "unit/native", "unit/inter");
        openList();
        WallPaperListAdapter adapter = fragment.adapter;
        List<WallPaperMaterial> list = materials(20);
        // Submitting null first clears the differ, so the new list goes in as a fresh one; the 600
        // ms idle lets the update and the slots' ad load finish.
        adapter.differ.submitList(null);
        adapter.differ.submitList(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // 20 cells plus 2 slots: positions 0 to 8 are materials 0 to 8, 9 is a slot, 10 to 18 are
        // materials 9 to 17, 19 is a slot, 20 and 21 are materials 18 and 19; view type 1 marks a
        // slot, 0 a cell.
        assertEquals(22, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(9));
        assertEquals(1, adapter.getItemViewType(19));
        assertEquals(0, adapter.getItemViewType(10));

        // A second idle lets the RecyclerView lay out and bind the slot before its view holder is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView recyclerView = fragment.binding.recyclerView;
        ViewGroup slot = (ViewGroup) recyclerView.findViewHolderForAdapterPosition(9).itemView;
        TemplateView ad = (TemplateView) slot.getChildAt(0);
        assertEquals("Test Ad", ad.headlineView.getText().toString());

        // the cell after the slot is the tenth wallpaper
        recyclerView.findViewHolderForAdapterPosition(10).itemView.performClick();
        // Adapter position 10 maps past the slot to material 9, and the fragment keeps that
        // material as the one opened.
        assertDetail(next(), 9);
        assertEquals(list.get(9), fragment.material);

        // a click on the ad spends it: the slot empties and loads a fresh one
        ad.performClick();
        // The slot drops the spent ad at once; after the next idle it is bound again with a new
        // TemplateView, a different object from the clicked one.
        assertEquals(0, slot.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        slot = (ViewGroup) recyclerView.findViewHolderForAdapterPosition(9).itemView;
        assertTrue(slot.getChildAt(0) instanceof TemplateView);
        assertTrue(slot.getChildAt(0) != ad);
    }

    @Test
    public void rewardAdManagerKeepsTheLoadedAdAndLoadsOnlyWhenAllowed() throws Exception {
        publish(0, 0, 0, "unit/native", "unit/inter");
        // Built directly instead of shared, so this instance starts with no ad and no request.
        RewardAdManager manager = new RewardAdManager(MyApplication.instance);
        manager.loadAd();
        // isLoading is set as soon as the request goes out and cleared once the posted result is
        // delivered by idle().
        assertTrue(manager.isLoading);
        idle();
        assertFalse(manager.isLoading);
        assertNotNull(manager.rewardedAd);
        // while one is held nothing new is requested
        Object held = manager.rewardedAd;
        // With an ad held, loadAd starts no request and keeps the same object.
        manager.loadAd();
        assertFalse(manager.isLoading);
        assertTrue(held == manager.rewardedAd);

        // gift_adshow off: no load at all
        File file = File.createTempFile("remote_config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.file", file.getPath());
        RemoteConfig.getInstance().fetch(new RemoteConfigLoader(MyApplication.instance));
        idle();
        RewardAdManager off = new RewardAdManager(MyApplication.instance);
        off.loadAd();
        // Refused before any request: isLoading never turns true and no ad arrives after idling.
        assertFalse(off.isLoading);
        idle();
        assertNull(off.rewardedAd);
    }
}
