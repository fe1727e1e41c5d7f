/*
 * Runs one GL context and window surface on its own thread for a renderer, reading the
 * lock-guarded fields and waiting on lock until they change. Each pass copies the size and flags
 * under the lock, then outside it creates the context and surface as needed, calls the renderer
 * and swaps. Losing the surface frees only the EGL surface. The finally block frees everything and
 * sets waitingForSurface with notifyAll.
 */
package gl.egl;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;

/**
 * Render thread in the manner of GLSurfaceView's, driven by the wallpaper engine through the
 * public fields under lock. The first surface calls onSurfaceCreated, a size change
 * onSurfaceChanged, and each requested frame (or every frame in continuous mode) onDrawFrame
 * followed by a buffer swap. It waits while paused or without a surface, and ends on shouldExit.
 */
public class EglThread extends Thread {

    public final Object lock = new Object();
    public SurfaceHolder surfaceHolder;
    /**
     * renderRequested starts true so the first frame draws even in RENDERMODE_WHEN_DIRTY.
     */
    public boolean hasSurface, sizeChanged, paused, renderRequested = true, waitingForSurface, shouldExit;
    public int width, height;
    /** 1 is GLSurfaceView.RENDERMODE_CONTINUOUSLY, 0 RENDERMODE_WHEN_DIRTY. */
    public int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

    public final GLSurfaceView.Renderer renderer;
    public final EglHelper eglHelper;

    public EglThread(GLSurfaceView.Renderer renderer, GLSurfaceView.EGLConfigChooser chooser,
                     GLSurfaceView.EGLContextFactory contextFactory,
                     GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory, GLSurfaceView.GLWrapper wrapper) {
        super("EglThread");
        this.renderer = renderer;
        eglHelper = new EglHelper(chooser, contextFactory, surfaceFactory, wrapper);
    }

    @Override
    public void run() {
        boolean contextCreated = false, haveEglSurface = false;
        GL10 gl = null;
        try {
            while (true) {
                boolean changed;
                int w, h;
                synchronized (lock) {
                    while (true) {
                        if (shouldExit) {
                            return;
                        }
                        // Without a surface the EGL surface is dropped at once, and
                        // waitingForSurface is set with notifyAll so a thread blocked on lock for
                        // that flag can continue.
                        if (!hasSurface) {
                            if (haveEglSurface) {
                                destroySurface();
                                haveEglSurface = false;
                            }
                            if (!waitingForSurface) {
                                // lets onSurfaceDestroyed go on
                                waitingForSurface = true;
                                lock.notifyAll();
                            }
                        } else if (!paused && width > 0 && height > 0
                                && (renderRequested || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY || sizeChanged || !haveEglSurface)) {
                            // Leaves the wait only with a surface, not paused, a positive size and
                            // a reason to draw: a request, continuous mode, a size change or no
                            // EGL surface yet; for example, width 0 keeps it waiting.
                            break;
                        }
                        lock.wait();
                    }
                    waitingForSurface = false;
                    // A new EGL surface counts as a change, so onSurfaceChanged always follows
                    // createSurface.
                    changed = sizeChanged || !haveEglSurface;
                    sizeChanged = false;
                    renderRequested = false;
                    w = width;
                    h = height;
                }
                // The context is set up only once; after a surface loss only the surface is
                // rebuilt.
                if (!contextCreated) {
                    eglHelper.initialize();
                }
                if (!haveEglSurface) {
                    gl = (GL10) eglHelper.createSurface(surfaceHolder);
                    haveEglSurface = true;
                }
                if (!contextCreated) {
                    renderer.onSurfaceCreated(gl, eglHelper.eglConfig);
                    contextCreated = true;
                }
                if (changed) {
                    renderer.onSurfaceChanged(gl, w, h);
                }
                renderer.onDrawFrame(gl);
                // Frames are drawn outside the lock, so flags changed during a frame take effect
                // on the next pass.
                eglHelper.egl.eglSwapBuffers(eglHelper.eglDisplay, eglHelper.eglSurface);
            }
        } catch (InterruptedException e) {
            // ends the thread
        } finally {
            // Runs on return from shouldExit, on interrupt and on any other exception, so EGL is
            // torn down on each way out.
            if (haveEglSurface) {
                destroySurface();
            }
            eglHelper.destroy();
            synchronized (lock) {
                waitingForSurface = true;
                lock.notifyAll();
            }
        }
    }

    /** Lets go of the window surface; the context stays for the next one. */
    public void destroySurface() {
        if (eglHelper.eglSurface != null && eglHelper.eglSurface != EGL10.EGL_NO_SURFACE) {
            // Unbinds the surface from the context before destroying it.
            eglHelper.egl.eglMakeCurrent(eglHelper.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            eglHelper.surfaceFactory.destroySurface(eglHelper.egl, eglHelper.eglDisplay, eglHelper.eglSurface);
        }
        // Nulled in both cases so a later check sees no surface.
        eglHelper.eglSurface = null;
    }
}
