package com.ty.tool.kk.magicwallpaper.gl.service;

import static android.opengl.GLSurfaceView.RENDERMODE_CONTINUOUSLY;
import static android.opengl.GLSurfaceView.RENDERMODE_WHEN_DIRTY;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.filter.RippleFilter;
import app.playback.BaseRenderer;
import app.playback.RendererAdapter;
import app.playback.VideoRenderer;
import app.view.Refreshable;
import gl.egl.filter.GlFilter;
import app.wallpaper.WallpaperState;
import app.wallpaper.observer.VideoScreenObserver;

import common.util.ScreenSize;

import com.ty.tool.kk.magicwallpaper.gl.GLWallpaperService;

public class VideoWallPaperService extends GLWallpaperService {

    /**
     * These defaults apply only when no application context exists at engine creation. The values
     * turn command coordinates into screen fractions.
     */
    public int screenWidth = 1080;
    public int screenHeight = 1920;
    @Override
    public Engine onCreateEngine() {
        // The values are re-read on every engine creation. They are service fields, so all engines
        // share the most recent values.
        if (getApplicationContext() != null) {
            screenWidth = ScreenSize.screenWidth();
            screenHeight = ScreenSize.screenHeight();
        }else{
            Log.e("Test", "------ScreenWallService---context is null---");
        }
        return new ScreenEngine();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Engine that plays a VideoRenderer and forwards surface size, touches and commands to it.
     */
    public class ScreenEngine extends GLWallpaperService.GLEngine implements Refreshable {

        public RendererAdapter wallRenderer;
        public final WallpaperState dataSource;

        public ScreenEngine() {
            eglClientVersion = 2;
            setConfigChooser(8, 8, 8, 8, 16, 0);

             wallRenderer = new RendererAdapter(new VideoRenderer(VideoWallPaperService.this));
            BaseRenderer renderer = wallRenderer.delegate;
            if (renderer != null) {
                renderer.setRenderer(this);
            }
            // Rendering starts only for these two render types. Otherwise no renderer is started
            // and no render mode is set.
            if (wallRenderer.getType() == RENDERMODE_WHEN_DIRTY || wallRenderer.getType() == RENDERMODE_CONTINUOUSLY) {
                startRendering(wallRenderer);
                setRenderMode(wallRenderer.getType());
            }
            dataSource = WallpaperState.Holder.INSTANCE;
            // The observer is registered during construction, with this engine as owner.
            dataSource.lockWallpaper.observe(this, new VideoScreenObserver(this));
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            holder.setFormat(PixelFormat.TRANSPARENT);
        }


        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            if (wallRenderer != null && wallRenderer.delegate != null) {
                // The renderer receives the new surface size. Its first argument is passed as
                // null.
                wallRenderer.delegate.onSurfaceChanged(null, width, height);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            if (wallRenderer != null && wallRenderer.delegate != null) {
                wallRenderer.delegate.onTouchEvent(event);
            }
            super.onTouchEvent(event);
        }


        @Override
        public android.os.Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {

            if (wallRenderer != null && wallRenderer.delegate != null) {
                if (wallRenderer.delegate instanceof VideoRenderer) {
                    VideoRenderer videoRenderer = (VideoRenderer) wallRenderer.delegate;

                    // Example: x=540 with width 1080 gives 0.5, and y=480 with height 1920 gives
                    // 0.25. A zero width or height gives Infinity or NaN here instead of an
                    // exception.
                    float xPercent = x / (float) screenWidth;
                    float yPercent = y / (float) screenHeight;

                    GlFilter drawer = videoRenderer.drawer;
                    // Only a RippleFilter drawer reacts. The action string is never checked, so
                    // any command carrying coordinates moves the ripple.
                    if (drawer != null && drawer instanceof RippleFilter) {
                        RippleFilter glRippleFilter = (RippleFilter) drawer;
                        glRippleFilter.setTouchPosition(xPercent, yPercent);
                    }
                }
            }

            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            if (wallRenderer != null && wallRenderer.delegate != null) {
                // Renderer activity follows visibility.
                wallRenderer.delegate.setActive(visible, false);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (wallRenderer != null) {
                // The renderer is detached from the adapter before the adapter is released. The
                // field is then cleared so the other callbacks skip their work.
                wallRenderer.setRenderer(null);
                wallRenderer.release();
            }
            wallRenderer = null;
        }
    }
}
