package app.wallpaper.remote;

import static app.download.DownloadTest.await;
import static org.junit.Assert.assertTrue;

import app.gift.home.ServerClock;
import app.startup.StoragePaths;
import app.ui.listener.LaunchConfigTask;

import com.blankj.utilcode.util.ThreadUtils;
import com.tencent.mmkv.MMKV;

import host.server.WallpaperServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launch config, through the app's loaders against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDataTest {

    @Before
    public void setUp() {
        WallpaperServer.start();
    }

    @Test
    public void launchConfigSetsTheServerClockAndCachesTheLaunchImage() throws Exception {
        ServerClock.ClockHolder.INSTANCE.offset = 0;
        long start = System.currentTimeMillis();
        // no image cached yet
        File launchImage = new File(StoragePaths.LAUNCH_IMAGE_PATH);
        launchImage.delete();
        MMKV.mmkvWithID("app_config").remove("launch_img");
        long served = new File("stubs/server-data/files/launch.jpg").length();

        // as LaunchActivity runs it
        LaunchConfigTask task = new LaunchConfigTask(null);
        ThreadUtils.executeByCached(task);
        await(task::isDone);
        // the server's time in seconds, taken while the task ran (Robolectric's elapsedRealtime stands still)
        long now = ServerClock.ClockHolder.INSTANCE.now();
        assertTrue(now >= start - 1000 && now <= System.currentTimeMillis());
        // Glide's download thread copies the file (ImageCacheListener)
        await(() -> launchImage.length() == served);
    }
}
