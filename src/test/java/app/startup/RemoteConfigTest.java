/*
 * Publishes a config file by writing it to a temp file and naming it in the remoteconfig.file
 * property, then fetches it through RemoteConfigLoader and checks where the values land:
 * GiftManager's limits, WallpaperState's daily-wallpaper flag, AdIdentifiers and
 * MyApplication.currentLaunchId. A second publish within one test shows the later config
 * overwriting the process-wide values that the first one set. The other test checks that
 * ConfigPrefs reads absent or unparsable entries as null, false or 0.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ty.tool.kk.magicwallpaper.application.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ads.AdIdentifiers;
import app.ads.list.ConfigPrefs;
import app.gift.home.GiftManager;
import app.wallpaper.WallpaperState;
import shared.common.tools.config.RemoteConfig;

/** The published config reaches the app through RemoteConfigLoader; ConfigPrefs' rules. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /** Publishes the given config file and runs the fetch the way MyApplication starts it. */
    private static void publish(String json) throws Exception {
        File file = File.createTempFile("remote_config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Set before fetch so that the loader reads this file; tearDown clears it again.
        System.setProperty("remoteconfig.file", file.getPath());
        RemoteConfig.getInstance().fetch(new RemoteConfigLoader(MyApplication.instance));
        // Runs whatever the fetch posted to the main looper, so the assertions below see the
        // applied values.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Without this, a later test would still point the loader at this test's temp file.
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void publishedValuesReachGiftLimitsGiftTabAndAdIds() throws Exception {
        publish("{\"is_use_daywallpaper\":\"100\","
                + "\"mw_gift_js\":\"{\\\"gift_max_count\\\":5,\\\"gift_interval_hour\\\":2}\","
                + "\"adid_js\":\"{\\\"la_launch\\\":\\\"unit/launch\\\",\\\"na_all_id\\\":\\\"unit/native\\\","
                + "\\\"in_all_id\\\":\\\"unit/inter\\\"}\"}");
        assertEquals(5, GiftManager.dailyLimit);
        // gift_interval_hour is held in milliseconds: 2 hours is 2 × 3,600,000 = 7,200,000.
        assertEquals(2 * 3600_000L, GiftManager.refreshInterval);
        assertEquals(Boolean.TRUE, WallpaperState.Holder.INSTANCE.useDailyWallpaper.getValue());
        assertEquals("unit/launch", AdIdentifiers.launchId);
        assertEquals("unit/native", AdIdentifiers.nativeAllId);
        assertEquals("unit/inter", AdIdentifiers.interstitialAllId);
        // The launch id is expected on MyApplication as well as on AdIdentifiers.
        assertEquals("unit/launch", MyApplication.instance.currentLaunchId);

        // A later config replaces the cached groups and turns the gift tab off.
        publish("{\"is_use_daywallpaper\":\"0\","
                + "\"mw_gift_js\":\"{\\\"gift_max_count\\\":1,\\\"gift_interval_hour\\\":6}\"}");
        assertEquals(1, GiftManager.dailyLimit);
        assertEquals(6 * 3600_000L, GiftManager.refreshInterval);
        // ConfigPrefs now returns the second publish's mw_gift_js value, so the cached group was
        // replaced, not kept.
        assertEquals(1, ConfigPrefs.getInt("mw_gift_js", "gift_max_count"));
        assertEquals(Boolean.FALSE, WallpaperState.Holder.INSTANCE.useDailyWallpaper.getValue());
    }

    @Test
    public void absentOrBrokenGroupsReadAsOff() throws Exception {
        // mw_rt_js is not JSON, mw_as_js is absent and enable_detail_scroll is not a number; the
        // assertions below expect each of them to read as off.
        publish("{\"mw_rt_js\":\"not json\",\"enable_detail_scroll\":\"x\"}");
        assertNull(ConfigPrefs.getJson("mw_as_js"));
        assertFalse(ConfigPrefs.getBoolean("mw_as_js", "click_as"));
        assertEquals(0, ConfigPrefs.getInt("mw_as_js", "click_interval"));
        assertEquals(0, ConfigPrefs.getInt("mw_rt_js", "rt_positon"));
        assertEquals(0, ConfigPrefs.getInt("enable_detail_scroll"));
    }
}
