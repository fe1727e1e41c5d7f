/*
 * Adapts GLSurfaceView's renderer callbacks to an optional BaseRenderer delegate, forwarding each
 * call only when a delegate is set. With a null delegate every call does nothing, drawing
 * included, and getType reports -1. The delegate's drawFrame, onSurfaceCreated and
 * onSurfaceChanged therefore run on the GLSurfaceView's GL thread.
 */
package app.playback;

import android.graphics.Paint;
import android.opengl.GLSurfaceView;

import androidx.annotation.Nullable;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.view.Refreshable;
import app.settings.WallpaperConfigBase;

public class RendererAdapter implements GLSurfaceView.Renderer {
    public BaseRenderer delegate;

    public RendererAdapter(@Nullable BaseRenderer delegate) {
        this.delegate = delegate;
    }

    public int getType() {
        // -1 marks the missing delegate; FilterImageRenderer and WallpaperRenderer2 both report 0.
        return delegate != null ? delegate.getType() : -1;
    }

    public void release() {
        if (delegate != null) {
            delegate.release();
        }
    }

    public void setRenderer(Refreshable renderer) {
        if (delegate != null) {
            delegate.setRenderer(renderer);
        }
    }

    public void applySettings(WallpaperConfigBase settings) {
        if (delegate != null) {
            delegate.applySettings(settings);
        }
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        if (delegate != null) {
            delegate.drawFrame(unused);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        if (delegate != null) {
            delegate.onSurfaceChanged(unused, width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        final Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.RIGHT);
        if (delegate != null) {
            delegate.onSurfaceCreated(gl, config);
        }
    }

}
