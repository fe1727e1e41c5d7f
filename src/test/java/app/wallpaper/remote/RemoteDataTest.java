package app.wallpaper.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.gift.home.ServerClock;
import app.startup.StoragePaths;
import app.ui.listener.LaunchConfigTask;

import com.blankj.utilcode.util.ThreadUtils;
import com.ty.tool.kk.magicwallpaper.model.RemoteWallpaperGroup;
import com.ty.tool.kk.magicwallpaper.model.RemoteWallpaperMaterial;

import host.server.WallpaperServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The remote lists, pages and launch config, through the app's loaders against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDataTest {

    private String base;

    @Before
    public void setUp() {
        base = WallpaperServer.start();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> uniqids(List<RemoteWallpaperMaterial> materials) {
        List<String> ids = new ArrayList<>();
        for (RemoteWallpaperMaterial material : materials) {
            ids.add(material.getUniqid());
        }
        return ids;
    }

    @Test
    public void categoriesOfATagThenFurtherPagesUntilTheLast() throws Exception {
        // tag 1 (4K) is the second loader, as WallpaperSourceFactory picks it
        WallpaperGroupLoader loader = WallpaperRepository.Holder.INSTANCE.secondGroupLoader;
        loader.refresh();
        await(() -> loader.liveGroups.getValue() != null && !loader.liveGroups.getValue().isEmpty());

        List<RemoteWallpaperGroup> groups = loader.liveGroups.getValue();
        assertEquals(2, groups.size());
        assertEquals("Colours", groups.get(0).getGroupName());
        assertEquals("Calm", groups.get(1).getGroupName());
        RemoteWallpaperGroup group = groups.get(0);
        assertEquals(List.of("k101a", "k101b", "k101c"), uniqids(group.getMaterial()));
        assertEquals(base + "/files/thumb_k1.png", group.getMaterial().get(0).getWall_img());

        assertTrue(group.loadMore());
        await(() -> group.getCurrentPageNo() == 2 && !group.isRequest());
        assertEquals(List.of("k101a", "k101b", "k101c", "k101d", "k101e"), uniqids(group.getWallpaperList().getValue()));

        assertTrue(group.loadMore());
        await(() -> group.getCurrentPageNo() == 3 && !group.isRequest());
        assertEquals(6, group.getMaterial().size());
        // max_page is 3: nothing more is asked for
        assertFalse(group.hasMore());
        assertFalse(group.loadMore());
    }

    @Test
    public void launchConfigSetsTheServerClockAndCachesTheLaunchImage() throws Exception {
        ServerClock.ClockHolder.INSTANCE.offset = 0;
        long start = System.currentTimeMillis();
        File launchImage = new File(StoragePaths.LAUNCH_IMAGE_PATH);
        long served = new File("stubs/server-data/files/launch.jpg").length();

        // as LaunchActivity runs it
        ThreadUtils.executeByCached(new LaunchConfigTask(null));
        // Glide's download thread copies the file (ImageCacheListener)
        await(() -> launchImage.length() == served);

        // the server's time in seconds, taken while the task ran (Robolectric's elapsedRealtime stands still)
        long now = ServerClock.ClockHolder.INSTANCE.now();
        assertTrue(now >= start - 1000 && now <= System.currentTimeMillis());
    }
}
