/*
 * Drives each GL wallpaper service the way the system would. start builds the service, creates an
 * engine and attaches a HandlerCaller, then sends create, surface created, surface changed and
 * visible, in that order. Before an engine starts, the wallpaper is chosen by editing the lock
 * WallpaperSettings and posting them through WallpaperState. The tests then idle the main looper
 * while polling renderer fields that the GL thread fills. hideShowDestroy checks the shared
 * lifecycle: hidden pauses the render thread, shown resumes it, losing the surface leaves it
 * waiting, and destroy ends it.
 */
package com.ty.tool.kk.magicwallpaper.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.SurfaceHolder;

import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.android.internal.os.HandlerCaller;
import com.ty.tool.kk.magicwallpaper.gl.service.LiveWallpaper4dService;
import com.ty.tool.kk.magicwallpaper.gl.service.LiveWallpaperService;
import com.ty.tool.kk.magicwallpaper.gl.service.ScreenStaticPicWallService;
import com.ty.tool.kk.magicwallpaper.gl.service.VideoWallPaperService;
import com.ty.tool.kk.magicwallpaper.views.WallpaperPreviewView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.filter.RippleFilter;
import app.playback.FilterImageRenderer;
import app.playback.VideoRenderer;
import app.playback.WallpaperRenderer;
import app.playback.WallpaperRenderer2;
import app.settings.WallpaperSettings;
import app.wallpaper.WallpaperState;
import common.util.ScreenSize;

/** Each wallpaper service driven through its engine the way the system drives it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperServicesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance, so it is torn down after each test and the next
        // test gets a new one.
        Glide.tearDown();
    }

    /**
     * Writes a solid blue bitmap of the given size: PNG when the name ends in .png, otherwise JPEG
     * at quality 90. The renderers therefore get a real, decodable image.
     */
    private static File image(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** What the chooser's "home screen" does: save the lock settings and post them. */
    private static void apply(int type, File path) {
        // The lock settings object is changed in place and then posted, so observers see the new
        // type and path once idle delivers the post.
        WallpaperSettings settings = WallpaperSettings.getLockSettings();
        // These tests use 1 for a single picture, 2 for a folder of layers and 3 for a video file.
        settings.type = type;
        settings.path = path.getPath();
        settings.markUpdated();
        WallpaperState.Holder.INSTANCE.lockWallpaper.setValue(settings);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to 15 s, idling the main looper every 10 ms. Once the deadline passes, the
     * assertion fails with a message naming what was awaited.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }

    /** Creates the service and its engine, gives it a surface and shows it. */
    @SuppressWarnings("unchecked")
    private static <E extends GLWallpaperService.GLEngine> E start(Class<? extends GLWallpaperService> type, int width, int height) {
        Context app = RuntimeEnvironment.getApplication();
        // Registers a rotation-vector sensor with the shadow SensorManager before the service and
        // engine are created.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        GLWallpaperService service = Robolectric.buildService(type).create().get();
        E engine = (E) service.onCreateEngine();
        // the system attaches the engine to its caller before any callback
        ReflectionHelpers.setField(engine, "mCaller", new HandlerCaller(service, Looper.getMainLooper(), msg -> { }, true));
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        idle();
        // Surface callbacks follow onCreate and the idle, with the size given before the engine
        // becomes visible, the same order the system uses.
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }

    /** Hidden pauses the render thread, shown resumes it, the surface goes and destroy ends the thread. */
    private static void hideShowDestroy(GLWallpaperService.GLEngine engine) {
        engine.onVisibilityChanged(false);
        assertTrue(engine.glThread.paused);
        engine.onVisibilityChanged(true);
        assertFalse(engine.glThread.paused);
        engine.onVisibilityChanged(false);
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertTrue(engine.glThread.waitingForSurface);
        engine.onDestroy();
        // isAlive is checked as soon as onDestroy returns, so onDestroy must wait for the render
        // thread to end.
        assertFalse(engine.glThread.isAlive());
    }

    @Test
    public void fourDServiceLoadsLayersAndConfigOrDefault() throws Exception {
        File folder = tmp.newFolder("4d");
        image(new File(folder, "1.jpg"), 200, 400);
        image(new File(folder, "2.png"), 200, 400);
        Files.write(new File(folder, "config.json").toPath(),
                "{\"range\":5,\"x2r\":true,\"x2s\":2.5}".getBytes(StandardCharsets.UTF_8));
        apply(2, folder);
        LiveWallpaper4dService.ParallaxEngine engine = start(LiveWallpaper4dService.class, 300, 600);
        WallpaperRenderer renderer = engine.parallaxRenderer;
        // range 5 comes from config.json. x2r true shows up as layer2DirX -1, and x2s as
        // layer2SpeedX 2.5.
        assertEquals(5, renderer.range);
        assertEquals(-1, renderer.layer2DirX);
        assertEquals(2.5f, renderer.layer2SpeedX, 0f);
        // the first frame on the GL thread loads the base and the one overlay present
        await("4D layers", () -> renderer.layerSet != null && renderer.layerSet.bufferTextures1 != null);
        assertNotNull(renderer.layerSet.textureIds);
        assertNull(renderer.layerSet.bufferTextures2);
        // The scheduled task keeps running while the wallpaper is visible.
        assertFalse(renderer.scheduledTask.isDone());

        // portrait: (-angles[2], angles[1]) reach updateOffset
        engine.onAngleChanged(new float[]{0f, 0.2f, 0.4f});
        // With angles {0, 0.2, 0.4}, offsetX is sin(-0.4) × parallaxAmount / 3 ≈ -0.130 ×
        // parallaxAmount. offsetY is sin(0.2) × parallaxAmount / 3 ≈ 0.066 × parallaxAmount.
        assertEquals(Math.sin(-0.4) * renderer.parallaxAmount / 3, renderer.offsetX, 1e-6);
        assertEquals(Math.sin(0.2) * renderer.parallaxAmount / 3, renderer.offsetY, 1e-6);
        // baseX moves toward offsetX over successive frames; the wait ends when it is within
        // 0.001.
        await("pan animation", () -> Math.abs(renderer.baseX - renderer.offsetX) < 1e-3);

        // a folder without config.json gets the default config
        File plain = tmp.newFolder("plain");
        image(new File(plain, "1.jpg"), 200, 400);
        // Applying new settings while the engine runs reloads the renderer's config. Since this
        // folder has no config.json, range becomes 20, layer2DirX 1 and layer1SpeedX 5.
        apply(2, plain);
        assertEquals(20, renderer.range);
        assertEquals(1, renderer.layer2DirX);
        assertEquals(5f, renderer.layer1SpeedX, 0f);

        hideShowDestroy(engine);
        // Destroying the engine also cancels the renderer's scheduled task.
        assertTrue(renderer.scheduledTask.isCancelled());
    }

    @Test
    @Config(qualifiers = "land")
    public void liveServiceTilesThePictureAndTiltsInLandscape() throws Exception {
        apply(1, image(tmp.newFile("4k.jpg"), 800, 400));
        // The 600 × 300 surface matches the landscape qualifier set on this test.
        LiveWallpaperService.ParallaxEngine engine = start(LiveWallpaperService.class, 600, 300);
        WallpaperRenderer2 renderer = engine.parallaxRenderer;
        // Waits until the tile grid is ready and no reload is still pending, so the texture ids
        // are final.
        await("picture tiles", () -> renderer.tileGrid != null && renderer.tileGrid.ready && !renderer.reloadPending);
        assertTrue(renderer.tileGrid.textureIds[0] > 0);

        // landscape: (angles[1], angles[2]) reach setTilt, and the scroll timer follows them
        engine.onAngleChanged(new float[]{0f, 0.2f, 0.4f});
        // tiltX is parallaxRange × sin(0.2) ≈ 0.199 × parallaxRange, and tiltY is parallaxRange ×
        // sin(0.4) ≈ 0.389 × parallaxRange.
        assertEquals(renderer.parallaxRange * Math.sin(0.2), renderer.tiltX, 1e-6);
        assertEquals(renderer.parallaxRange * Math.sin(0.4), renderer.tiltY, 1e-6);
        await("fling animation", () -> Math.abs(renderer.baseX - renderer.tiltX) < 1e-3);

        hideShowDestroy(engine);
        // After destroy, the renderer's executor is shut down.
        assertTrue(renderer.executor.isShutdown());
    }

    @Test
    public void staticServiceUploadsThePictureAndDrawsABurst() throws Exception {
        apply(1, image(tmp.newFile("still.jpg"), 300, 600));
        ScreenStaticPicWallService.ScreenEngine engine = start(ScreenStaticPicWallService.class, 300, 600);
        // For this service, wallRenderer wraps a FilterImageRenderer as its delegate.
        FilterImageRenderer renderer = (FilterImageRenderer) engine.wallRenderer.delegate;
        assertTrue(renderer.imagePath.endsWith("still.jpg"));
        // the upload and the 15 frames of the visible burst run on the GL thread
        await("uploaded texture and burst", () -> renderer.textureId > 0 && renderer.framesLeft == 0);
        assertNotNull(renderer.filter);
        hideShowDestroy(engine);
        // Destroy drops the engine's wallRenderer.
        assertNull(engine.wallRenderer);
    }

    @Test
    public void videoServicePlaysWhenVisibleAndRipplesOnTap() throws Exception {
        File clip = tmp.newFile("clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // ShadowMediaPlayer plays from the media info registered for this path: 2000 ms long, with
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        apply(3, clip);
        VideoWallPaperService.ScreenEngine engine = start(VideoWallPaperService.class, 300, 600);
        VideoRenderer renderer = (VideoRenderer) engine.wallRenderer.delegate;
        assertEquals(clip.getPath(), renderer.path);
        // Playback starts once the player is prepared and the engine is visible.
        await("playing video", () -> renderer.mediaPlayer != null && renderer.mediaPlayer.isPlaying());
        assertNotNull(renderer.surfaceTexture);

        // Hiding pauses playback and showing resumes it, with the same player object.
        engine.onVisibilityChanged(false);
        assertFalse(renderer.mediaPlayer.isPlaying());
        engine.onVisibilityChanged(true);
        assertTrue(renderer.mediaPlayer.isPlaying());

        // The tap reaches the RippleFilter as fractions of the screen size. For example, x 150 on
        // a screen 300 pixels wide gives 0.5.
        engine.onCommand("android.wallpaper.tap", 150, 300, 0, null, false);
        RippleFilter ripple = (RippleFilter) renderer.drawer;
        assertEquals(150f / ScreenSize.screenWidth(), ripple.touchX, 1e-6);
        assertEquals(300f / ScreenSize.screenHeight(), ripple.touchY, 1e-6);

        hideShowDestroy(engine);
        // Destroy releases the player and clears the field.
        assertNull(renderer.mediaPlayer);
    }

    @Test
    public void anEngineThatNeverRenderedIsDestroyed() {
        // A bare GLWallpaperService engine that never got a surface must still reach DESTROYED
        // when destroyed.
        GLWallpaperService service = Robolectric.buildService(GLWallpaperService.class).create().get();
        GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onDestroy();
        assertEquals(Lifecycle.State.DESTROYED, engine.getLifecycle().getCurrentState());
    }

    @Test
    public void previewViewPicksTheRendererByType() throws Exception {
        // The preview view picks its renderer from the settings type without any wallpaper
        // service.
        WallpaperPreviewView view = new WallpaperPreviewView(RuntimeEnvironment.getApplication());
        File folder = tmp.newFolder("4d");
        image(new File(folder, "1.jpg"), 200, 400);
        WallpaperSettings settings = WallpaperSettings.getHomeSettings();
        settings.type = 2;
        settings.path = folder.getPath();
        view.setWallpaper(settings);
        WallpaperRenderer layers = (WallpaperRenderer) view.renderer.delegate;
        // onResume starts the layer renderer's scheduled task and onPause cancels it.
        view.onResume();
        assertFalse(layers.scheduledTask.isDone());
        view.onPause();
        assertTrue(layers.scheduledTask.isCancelled());

        settings.type = 3;
        // Switching to type 3 replaces the delegate with a VideoRenderer. The old renderer's
        // executor shuts down afterwards, so that is awaited.
        view.setWallpaper(settings);
        assertTrue(view.renderer.delegate instanceof VideoRenderer);
        await("old renderer released", layers.executor::isShutdown);
    }
}
