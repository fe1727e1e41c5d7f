package com.ty.tool.kk.magicwallpaper.gl.service;

import static android.opengl.GLSurfaceView.RENDERMODE_WHEN_DIRTY;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.playback.WallpaperRenderer;
import app.view.Refreshable;
import app.view.RotationSensorListener;
import app.view.TiledTexture;
import app.wallpaper.WallpaperState;
import app.wallpaper.observer.Engine4dObserver;

import com.ty.tool.kk.magicwallpaper.gl.GLWallpaperService;

import java.util.Objects;

public class LiveWallpaper4dService extends GLWallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ParallaxEngine();
    }

    /**
     * Parallax engine that tilts a WallpaperRenderer from rotation-sensor angles. It takes no
     * touch input, and several callbacks are left empty.
     */
    public class ParallaxEngine extends GLEngine implements Refreshable, RotationSensorListener.AngleListener, app.view.TapActions {

        public long refreshIntervalMs = 900000L;
        public final android.os.Handler handler = new android.os.Handler();
        public final Runnable idleTask = () -> Objects.requireNonNull(this);
        public WallpaperRenderer parallaxRenderer;
        public RotationSensorListener sensorListener;

        @Override
        public void startAnimation() {

        }

        @Override
        public void refresh() {
            super.refresh();
        }

        @Override
        public boolean isIdle() {
            Objects.requireNonNull(parallaxRenderer);
            return false;
        }

        @Override
        public void onAngleChanged(float[] angles) {
            // The orientation is read on every sensor callback, so rotating the device changes the
            // axis mapping without registering the sensor again.
            int orientation = getResources().getConfiguration().orientation;
            // Landscape passes angles[1] and angles[2] straight through. Portrait swaps them and
            // negates the first. angles needs at least three elements.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                parallaxRenderer.updateOffset(angles[1], angles[2]);
            else parallaxRenderer.updateOffset(-angles[2], angles[1]);
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            eglClientVersion = 2;
            setConfigChooser(8, 8, 8, 0, 0, 0);
            Context context = getApplicationContext();
            parallaxRenderer = new WallpaperRenderer(context);
            // The renderer gets its tap callback target before rendering starts.
            parallaxRenderer.tapActions = this;
            parallaxRenderer.setRenderer(this);
            startRendering(new app.playback.RendererAdapter(parallaxRenderer));
            Objects.requireNonNull(parallaxRenderer);
            // Frames are drawn only on request.
            setRenderMode(RENDERMODE_WHEN_DIRTY);

            sensorListener = new RotationSensorListener(getApplicationContext(), this, 60);
            WallpaperState.Holder.INSTANCE.lockWallpaper.observe(this, new Engine4dObserver(this));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                // The sensor and the renderer run only while the wallpaper is visible. Both are
                // stopped together when it is hidden.
                sensorListener.register();
                parallaxRenderer.startAnimationTimer();
            } else {
                sensorListener.unregister();
                handler.removeCallbacks(idleTask);
                parallaxRenderer.stopAnimationTimer();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            handler.removeCallbacks(idleTask);
        }

        @Override
        public void onDestroy() {
            // This assumes onCreate already assigned sensorListener.
            sensorListener.unregister();

            handler.removeCallbacks(idleTask);
            if (parallaxRenderer != null) {
                // The renderer's texture, renderer and executor are shut down before
                // super.onDestroy runs.
                TiledTexture tiledTexture = parallaxRenderer.layerSet;
                if (tiledTexture != null) {
                    tiledTexture.release();
                }
                parallaxRenderer.stopAnimationTimer();
                parallaxRenderer.executor.shutdown();
            }
            super.onDestroy();
        }


        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {

        }

        @Override
        public void onTouchEvent(MotionEvent event) {

        }

        @Override
        public void finish() {

        }

        @Override
        public boolean isEnabled() {
            // This always returns false.
            return false;
        }
    }
}
