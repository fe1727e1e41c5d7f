/*
 * Creates EGL window surfaces by retrying every 10 ms until one is returned, and destroys them
 * with exceptions ignored.
 */
package gl.egl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * A window surface factory that retries
 * until the surface has been created.
 * */
public class EglWindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {
    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object window) {
        EGLSurface result = null;
        // Loops without limit: a call that throws or yields null just sleeps and tries again, so
        // the caller blocks until EGL returns a surface.
        for (;;) {
            try {
                result = egl.eglCreateWindowSurface(display, config, window, null);
            } catch (Throwable t) {
                // ignored
            } finally {
                if (result != null) {
                    break;
                }
            }
            try {
                // Interrupts are swallowed, so they neither end the loop nor reach the caller.
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        return result;
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        try {
            egl.eglDestroySurface(display, surface);
        }
        catch (Exception e) {
        }
    }
}
