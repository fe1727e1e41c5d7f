/*
 * setWallpaper runs on the caller's thread and picks or reuses a renderer by type. It stores that
 * renderer as the RendererAdapter's delegate and marks it fresh, both under the view's lock.
 * onDrawFrame, on the GL thread, reads the delegate and fresh under the same lock, gives a fresh
 * renderer its surface setup with the stored size, and then draws. The resumed flag and the
 * lifecycle calls start or stop the delegate through setActive. Because rendering is on demand,
 * each change calls requestRender.
 */
package com.ty.tool.kk.magicwallpaper.views;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.download.DownloadUtils;
import app.playback.BaseRenderer;
import app.playback.RendererAdapter;
import app.playback.VideoRenderer;
import app.playback.WallpaperRenderer;
import app.playback.WallpaperRenderer2;
import app.settings.WallpaperConfigBase;
import app.view.Refreshable;
import shared.common.tools.util.ActionTracker;

/**
 * GL preview of a wallpaper in the app's screens: WallpaperRenderer2 for type 1, WallpaperRenderer
 * for type 2, VideoRenderer for type 3, drawn on request. A renderer made for a new type meets the
 * GL surface at the next frame. Nothing is drawn before a wallpaper is set.
 */
public class WallpaperPreviewView extends GLSurfaceView implements Refreshable, GLSurfaceView.Renderer {

    public final RendererAdapter renderer = new RendererAdapter(null);
    /** A renderer set on the main thread that has not yet seen the GL surface. */
    public BaseRenderer fresh;
    /**
     * -1 matches no supported type, so the first setWallpaper always builds a renderer.
     */
    public int type = -1;
    public boolean resumed;
    public int surfaceWidth, surfaceHeight;

    public WallpaperPreviewView(Context context) {
        this(context, null);
    }

    public WallpaperPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setMaterial(WallPaperMaterial material) {
        WallpaperConfigBase settings = new WallpaperConfigBase();
        settings.type = ActionTracker.getWallpaperType(material);
        settings.path = DownloadUtils.getMaterialPath(material);
        setWallpaper(settings);
    }

    public synchronized void setWallpaper(WallpaperConfigBase settings) {
        BaseRenderer current = renderer.delegate;
        // A call with the same type only reapplies settings to the existing renderer. A new type,
        // or no renderer yet, builds a new one.
        if (settings.type != type || current == null) {
            BaseRenderer next = settings.type == 1 ? new WallpaperRenderer2(getContext())
                    : settings.type == 2 ? new WallpaperRenderer(getContext())
                    : settings.type == 3 ? new VideoRenderer(getContext()) : null;
            // Any type other than 1, 2 or 3 returns before anything changes, so the previous
            // renderer and type stay in place.
            if (next == null) {
                return;
            }
            type = settings.type;
            next.setRenderer(this);
            if (current != null) {
                setActive(current, false);
                // its textures belong to the GL thread
                queueEvent(current::release);
            }
            renderer.delegate = current = next;
            fresh = next;
        }
        current.applySettings(settings);
        // Settings are applied even while paused, but the renderer runs only if the view is
        // resumed.
        setActive(current, resumed);
        requestRender();
    }

    /** Tilt angles in radians; the parallax renderers move by their sine. */
    public void setAngle(float x, float y) {
        // Renderers of other types ignore the angles.
        BaseRenderer target = renderer.delegate;
        if (target instanceof WallpaperRenderer) {
            ((WallpaperRenderer) target).updateOffset(x, y);
        } else if (target instanceof WallpaperRenderer2) {
            ((WallpaperRenderer2) target).setTilt(x, y);
        }
    }

    /** Runs the renderer's animation timer, or the video, while active. */
    public static void setActive(BaseRenderer target, boolean active) {
        if (target instanceof WallpaperRenderer) {
            if (active) ((WallpaperRenderer) target).startAnimationTimer();
            else ((WallpaperRenderer) target).stopAnimationTimer();
        } else if (target instanceof WallpaperRenderer2) {
            if (active) ((WallpaperRenderer2) target).startScroll();
            else ((WallpaperRenderer2) target).stopScroll();
        } else if (target != null) {
            // Any other renderer, such as the video one, gets the same flag for both arguments of
            // its own setActive.
            target.setActive(active, active);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        setActive(renderer.delegate, true);
        requestRender();
    }

    @Override
    public void onPause() {
        // resumed is cleared and the renderer stopped before the GL thread pauses.
        resumed = false;
        setActive(renderer.delegate, false);
        super.onPause();
    }

    @Override
    public void refresh() {
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        synchronized (this) {
            // Cleared under the lock so the next frame skips the per-renderer setup; the adapter
            // call below receives this surface instead.
            fresh = null;
        }
        renderer.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Stored so that a renderer swapped in later can get its size at the next frame, without
        // waiting for another surface change.
        surfaceWidth = width;
        surfaceHeight = height;
        renderer.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        BaseRenderer target, init;
        synchronized (this) {
            target = renderer.delegate;
            init = fresh;
            fresh = null;
        }
        // Setup runs once for each fresh renderer, on the GL thread, with a null config and the
        // stored size.
        if (init != null && init == target) {
            init.onSurfaceCreated(gl, null);
            init.onSurfaceChanged(gl, surfaceWidth, surfaceHeight);
        }
        if (target != null) {
            target.drawFrame(gl);
        }
    }
}
