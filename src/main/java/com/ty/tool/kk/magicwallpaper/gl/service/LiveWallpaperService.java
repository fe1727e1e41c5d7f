package com.ty.tool.kk.magicwallpaper.gl.service;

import static android.opengl.GLSurfaceView.RENDERMODE_WHEN_DIRTY;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.playback.WallpaperRenderer2;
import app.view.GestureListener;
import app.view.Refreshable;
import app.view.RotationSensorListener;
import app.wallpaper.WallpaperState;
import app.wallpaper.observer.EngineObserver;

import com.ty.tool.kk.magicwallpaper.gl.GLWallpaperService;

import java.util.Objects;

public class LiveWallpaperService extends GLWallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ParallaxEngine();
    }

    /**
     * Same sensor-tilt engine as the 4d variant, with two differences: it uses WallpaperRenderer2
     * and adds tap gestures.
     */
    public class ParallaxEngine extends GLEngine implements Refreshable, RotationSensorListener.AngleListener, app.view.TapActions {

        public long refreshIntervalMs = 900000L;
        public final android.os.Handler handler = new android.os.Handler();
        public final Runnable idleTask = () -> Objects.requireNonNull(this);
        public RotationSensorListener sensorListener;

        public WallpaperRenderer2 parallaxRenderer;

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
            // Landscape passes angles[1] and angles[2] through. Portrait swaps them and negates
            // the first. angles needs at least three elements.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                parallaxRenderer.setTilt(angles[1], angles[2]);
            else parallaxRenderer.setTilt(-angles[2], angles[1]);
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            eglClientVersion = 2;
            setConfigChooser(8, 8, 8, 0, 0, 0);
            Context context = getApplicationContext();
            parallaxRenderer = new WallpaperRenderer2(context);
            parallaxRenderer.tapActions = this;
            parallaxRenderer.setRenderer(this);
            startRendering(new app.playback.RendererAdapter(parallaxRenderer));
            Objects.requireNonNull(parallaxRenderer);
            // Frames are drawn only on request.
            setRenderMode(RENDERMODE_WHEN_DIRTY);

            sensorListener = new RotationSensorListener(getApplicationContext(), this, 60);

            // Touch delivery is turned on here, and gestureDetector is assigned right after.
            // onTouchEvent dereferences it without a null check.
            setTouchEventsEnabled(true);
            gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener(this));
            WallpaperState.Holder.INSTANCE.lockWallpaper.observe(this, new EngineObserver(this));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                sensorListener.register();
                // Scrolling runs only while visible, and the sensor is registered and unregistered
                // in step with it.
                parallaxRenderer.startScroll();
            } else {
                sensorListener.unregister();
                handler.removeCallbacks(idleTask);
                parallaxRenderer.stopScroll();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            handler.removeCallbacks(idleTask);
        }

        @Override
        public void onDestroy() {
            sensorListener.unregister();
            // The field is null from here on, so any later use of sensorListener needs a null
            // check.
            sensorListener = null;

            handler.removeCallbacks(idleTask);
            if (parallaxRenderer != null) {
                // The renderer is released before super.onDestroy.
                parallaxRenderer.release();
            }
            super.onDestroy();
        }


        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        }

        /**
         * This is set only in onCreate.
         */
        public GestureDetector gestureDetector;
        @Override
        public void onTouchEvent(MotionEvent event) {
            gestureDetector.onTouchEvent(event);
        }

        @Override
        public boolean isEnabled() {
            // This always returns false.
            return false;
        }


        @Override
        public void finish() {

        }
    }
}
