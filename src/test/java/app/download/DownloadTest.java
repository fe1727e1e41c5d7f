/*
 * Robolectric tests for WallpaperDownloadActivity and the download layer behind it, run against
 * WallpaperServer. A recorder registered on DownloadUtils' shared listener list turns each
 * success, progress and failure into a string in events, and the tests wait on those strings with
 * await. The static helpers await, groups and fetch are public so other tests reuse them: groups
 * loads a loader's groups from the server, and fetch drives DownloadManager's client and
 * DownloadCallback the way a download click does. The cases cover unpacking a 4D package, resuming
 * from a partial temp file and a failed download.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ty.tool.kk.magicwallpaper.model.RemoteWallpaperGroup;
import com.ty.tool.kk.magicwallpaper.model.RemoteWallpaperMaterial;
import com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDownloadActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.wallpaper.remote.WallpaperGroupLoader;
import host.server.WallpaperServer;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The download screen and the one download layer, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Entries read "ok <url>", "<progress> <url>" or "failed <url>", so a test checks an outcome
     * with contains.
     */
    private final List<String> events = new ArrayList<>();
    private final DownloadManager.Listener recorder = new DownloadManager.Listener() {
        public void onDownloadSuccess(String url) { events.add("ok " + url); }
        public void onDownloadProgress(String url, int progress) { events.add(progress + " " + url); }
        public void onDownloadFailed(String url) { events.add("failed " + url); }
    };

    @Before
    public void setUp() {
        WallpaperServer.start();
        // The listener list lives in a shared holder; removing the recorder in tearDown keeps it
        // from recording later tests' downloads.
        DownloadUtils.Holder.INSTANCE.listeners.add(recorder);
    }

    @After
    public void tearDown() {
        DownloadUtils.Holder.INSTANCE.listeners.remove(recorder);
    }

    /**
     * Polls up to 500 times with a 20 ms sleep, about 10 seconds, idling the main looper each
     * round so anything the download posts to the main thread runs; the final idle and assertion
     * fail the test if the condition never held.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** The groups of a loader, as the lists load them from the server. */
    public static List<RemoteWallpaperGroup> groups(WallpaperGroupLoader loader) throws InterruptedException {
        // Loaders keep their groups between tests, so a refresh is asked for only when the value
        // is null or empty, and then the call waits until groups arrive.
        if (loader.liveGroups.getValue() == null || loader.liveGroups.getValue().isEmpty()) {
            loader.refresh();
            await(() -> loader.liveGroups.getValue() != null && !loader.liveGroups.getValue().isEmpty());
        }
        return loader.liveGroups.getValue();
    }

    /** Downloads a material through the layer as DownloadClickListener starts it. */
    public static void fetch(RemoteWallpaperMaterial material) throws InterruptedException {
        // A material already on disk is left as it is and nothing is requested.
        if (DownloadUtils.isDownloaded(material)) return;
        String path = DownloadUtils.getMaterialPath(material);
        // The body goes to path plus ".temp", whose parent directory must exist before the
        // callback writes to it.
        File temp = new File(path + ".temp");
        temp.getParentFile().mkdirs();
        DownloadManager manager = DownloadManager.getInstance();
        // The callback gets the manager, the URL, the temp file, whether the material's type is 2,
        // and the final path; the call then waits until DownloadUtils reports the material
        // downloaded.
        manager.client.newCall(new Request.Builder().url(material.getMaterialDataUrl()).build())
                .enqueue(new DownloadCallback(manager, material.getMaterialDataUrl(), temp, material.getType() == 2, path));
        await(() -> DownloadUtils.isDownloaded(material));
    }

    /**
     * Deletes depth first; listFiles returns null for a plain or missing file, which ends the
     * recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    private WallpaperDownloadActivity open(RemoteWallpaperMaterial material) {
        // The screen takes its material from this static field, so it is set before the activity
        // is built.
        WallpaperDownloadActivity.pendingMaterial = material;
        return Robolectric.buildActivity(WallpaperDownloadActivity.class).setup().get();
    }

    @Test
    public void the4dPackageIsUnpackedIntoTheMaterialPathThenTheScreenReturnsOk() throws Exception {
        RemoteWallpaperMaterial material = groups(app.wallpaper.remote.WallpaperRepository.Holder.INSTANCE.group4dLoader).get(0).getMaterial().get(0);
        String path = DownloadUtils.getMaterialPath(material);
        // Removing any earlier copy makes the screen really download instead of finding the
        // material already done.
        delete(new File(path));

        // the screen starts the download at once, behind the loading dialog
        WallpaperDownloadActivity activity = open(material);
        // The dialog exists right after setup, showing that the download began when the screen
        // opened.
        assertTrue(activity.loadingDialog != null);
        await(() -> events.contains("ok " + material.getMaterialDataUrl()));

        // The package ends up as a directory at the material path holding its files, and the temp
        // file is gone.
        assertTrue(new File(path, "1.jpg").isFile());
        assertTrue(new File(path, "8.png").isFile());
        assertTrue(new File(path, "config.json").isFile());
        assertFalse(new File(path + ".temp").exists());
        // Progress reached 100 before success; afterwards the dialog is hidden and the download
        // button is selected.
        assertTrue(events.contains("100 " + material.getMaterialDataUrl()));
        assertFalse(activity.loadingDialog.isShowing());
        assertTrue(activity.binding.bottomBar.btnDownload.isSelected());

        // one button, marked Apply: a tap on the mark goes on with the wallpaper
        View mark = activity.binding.bottomBar.applyAction;
        assertEquals(View.VISIBLE, mark.getVisibility());
        // The tap goes in as real touch events at the mark's centre in window coordinates, 50 ms
        // apart, so the window's hit testing decides which view receives it.
        int[] at = new int[2];
        mark.getLocationInWindow(at);
        float x = at[0] + mark.getWidth() / 2f, y = at[1] + mark.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCutOffDownloadResumesFromTheTempFilesLength() throws Exception {
        RemoteWallpaperMaterial material = groups(app.wallpaper.remote.WallpaperRepository.Holder.INSTANCE.group4kLoader).get(1).getMaterial().get(0);
        String path = DownloadUtils.getMaterialPath(material);
        delete(new File(path));
        String url = material.getMaterialDataUrl();
        // The expected bytes are those of the server's file named by the URL's last path segment.
        byte[] full = Files.readAllBytes(Paths.get("stubs/server-data/files", url.substring(url.lastIndexOf('/') + 1)));
        // a first part marked so that a fresh download would not keep it
        byte[] head = new byte[600];
        Arrays.fill(head, (byte) 'x');
        new File(path).getParentFile().mkdirs();
        Files.write(Paths.get(path + ".temp"), head);

        open(material);
        await(() -> events.contains("ok " + url));

        byte[] got = Files.readAllBytes(Paths.get(path));
        // Same total length as the file: the first 600 bytes are the kept 'x's and the rest equal
        // bytes 600 to the end of the server file, so only the remainder was fetched and appended.
        assertEquals(full.length, got.length);
        assertArrayEquals(head, Arrays.copyOf(got, 600));
        assertArrayEquals(Arrays.copyOfRange(full, 600, full.length), Arrays.copyOfRange(got, 600, got.length));
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndTheScreenCanRetry() throws Exception {
        RemoteWallpaperMaterial material = new RemoteWallpaperMaterial();
        material.setUniqid("gone");
        // start() gives the server's base URL; the server has no gone.jpg, so this download fails.
        material.setWall_image(WallpaperServer.start() + "/files/gone.jpg");
        delete(new File(DownloadUtils.getMaterialPath(material)));

        WallpaperDownloadActivity activity = open(material);
        await(() -> events.contains("failed " + material.getMaterialDataUrl()));

        // After a failure nothing is on disk or in progress, the dialog is hidden, the button is
        // unselected and the screen stays open for another try.
        assertFalse(DownloadUtils.isDownloaded(material));
        assertFalse(DownloadUtils.isDownloading(material));
        assertFalse(activity.loadingDialog.isShowing());
        assertFalse(activity.binding.bottomBar.btnDownload.isSelected());
        assertFalse(activity.isFinishing());
    }
}
