package com.ty.tool.kk.magicwallpaper.gl.service;

import static android.opengl.GLSurfaceView.RENDERMODE_CONTINUOUSLY;
import static android.opengl.GLSurfaceView.RENDERMODE_WHEN_DIRTY;

import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.playback.BaseRenderer;
import app.playback.FilterImageRenderer;
import app.playback.RendererAdapter;
import app.view.Refreshable;
import app.wallpaper.WallpaperState;
import app.wallpaper.observer.ScreenStaticObserver;

import com.ty.tool.kk.magicwallpaper.gl.GLWallpaperService;

public class ScreenStaticPicWallService extends GLWallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ScreenEngine();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Engine drawing a FilterImageRenderer through a RendererAdapter. All GL and observer setup
     * happens in the constructor, before onCreate.
     */
    public class ScreenEngine extends GLWallpaperService.GLEngine implements Refreshable {

        public RendererAdapter wallRenderer;
        public final WallpaperState dataSource;

        public ScreenEngine() {
            eglClientVersion = 2;
            setConfigChooser(8, 8, 8, 8, 16, 0);

             wallRenderer = new RendererAdapter(new FilterImageRenderer(ScreenStaticPicWallService.this));
            BaseRenderer renderer = wallRenderer.delegate;
            // The adapter's renderer may be null. The refresh callback is attached only when it
            // exists.
            if (renderer != null) {
                renderer.setRenderer(this);
            }
            // Rendering starts only for these two render types. Any other getType() value leaves
            // the engine with no renderer started and no render mode set.
            if (wallRenderer.getType() == RENDERMODE_WHEN_DIRTY || wallRenderer.getType() == RENDERMODE_CONTINUOUSLY) {
                startRendering(wallRenderer);
                setRenderMode(wallRenderer.getType());
            }
            dataSource = WallpaperState.Holder.INSTANCE;
            // The observer is registered with this engine as owner, already during construction.
            dataSource.lockWallpaper.observe(this, new ScreenStaticObserver(this));
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }


        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // The transparent format is reapplied every time a surface is created.
            holder.setFormat(PixelFormat.TRANSPARENT);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // The renderer sees each touch before the base engine does.
            if (wallRenderer != null && wallRenderer.delegate != null) {
                wallRenderer.delegate.onTouchEvent(event);
            }
            super.onTouchEvent(event);
        }


        @Override
        public android.os.Bundle onCommand(String action, int x, int y, int z, android.os.Bundle extras, boolean resultRequested) {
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
            // Unlike the parallax engines, super.onDestroy runs first here. Clearing the field
            // afterwards makes the null checks in the other callbacks skip their work.
            super.onDestroy();
            if (wallRenderer != null) {
                wallRenderer.release();
            }
            wallRenderer = null;
        }
    }
}
