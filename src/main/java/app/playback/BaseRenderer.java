/*
 * Defines what a wallpaper renderer provides: GL surface callbacks, frame drawing, settings,
 * release and a Refreshable for redraw requests. The surface-change, touch and activity hooks
 * default to empty bodies.
 */
package app.playback;

import android.content.Context;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.view.Refreshable;
import app.settings.WallpaperConfigBase;

public abstract class BaseRenderer {
    public Context appContext;

    public BaseRenderer(Context context) {
        // Stores the application context, so the renderer keeps no shorter-lived component context
        // alive.
        this.appContext = context.getApplicationContext();
    }

    public abstract void drawFrame(GL10 gl10);

    public abstract int getType();

    public abstract void onSurfaceCreated(GL10 gl, EGLConfig config);

    public void onSurfaceChanged(GL10 unused, int width, int height) {

    }

    public abstract void release();

    public void onTouchEvent(MotionEvent event) {

    }

    public abstract void setRenderer(Refreshable renderer);

    public void setActive(boolean active, boolean visible) {

    }

    public abstract void applySettings(WallpaperConfigBase settings);
}
