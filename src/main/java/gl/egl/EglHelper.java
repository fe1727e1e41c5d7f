package gl.egl;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * EGL helper class.
 * */
public class EglHelper {

    public EGL10 egl;
    public EGLSurface eglSurface;
    public EGLContext eglContext;
    public EGLDisplay eglDisplay;
    public EGLConfig eglConfig;

    public GLSurfaceView.GLWrapper glWrapper;
    public GLSurfaceView.EGLConfigChooser configChooser;
    public GLSurfaceView.EGLContextFactory contextFactory;
    public GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory;

    public EglHelper(GLSurfaceView.EGLConfigChooser configChooser, GLSurfaceView.EGLContextFactory contextFactory,
                     GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory, GLSurfaceView.GLWrapper glWrapper) {
        this.configChooser   = configChooser;
        this.contextFactory  = contextFactory;
        this.surfaceFactory  = surfaceFactory;
        this.glWrapper       = glWrapper;
    }

    /**
     * Create an egl surface for the current SurfaceHolder surface. If a surface
     * already exists, destroy it before creating the new surface.
     * @return the newly created OpenGL surface.
     */
    public GL createSurface(SurfaceHolder holder) {
        // The old surface is unbound before it is destroyed, so the context is never current on a
        // destroyed surface.
        if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
            // We have an old surface, destroy it
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            surfaceFactory.destroySurface(egl, eglDisplay, eglSurface);
        }

        // Create an OpenGL surface by passing the passed in holder
        // and the desired EGLConfig
        eglSurface = surfaceFactory.createWindowSurface(egl, eglDisplay, eglConfig, holder);

        // Before we can issue GL commands, we need to make sure
        // the context is current and bound to a surface.
        egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);

        // The GL comes from the context; the wrapper, when set, decorates it.
        GL gl = eglContext.getGL();
        if (glWrapper != null) {
            gl = glWrapper.wrap(gl);
        }
        return gl;
    }

    public void destroy() {
        if (eglContext != null) {
            // The context is destroyed before the display is terminated. The fields are nulled so
            // initialize creates them again.
            contextFactory.destroyContext(egl, eglDisplay, eglContext);
            eglContext = null;
        }

        if (eglDisplay != null) {
            egl.eglTerminate(eglDisplay);
            eglDisplay = null;
            // The config belongs to the terminated display, so initialize chooses it again.
            eglConfig = null;
        }
    }

    /**
     * Each step creates only what is still missing, so repeated calls keep existing objects.
     */
    public void initialize() {
        /*
         * Get an EGL instance
         */
        if(egl == null) {
            egl = (EGL10) EGLContext.getEGL();
        }

        /*
         * Get to the default display.
         */
        if(eglDisplay == null) {
            eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        }

        /*
         * We can now initialize EGL for that display
         */
        if(eglConfig == null) {
            int[] version = new int[2];
            // Initializing and choosing a config happen together, only while no config is held.
            // The major and minor version written into the array are not read.
            egl.eglInitialize(eglDisplay, version);
            eglConfig = configChooser.chooseConfig(egl, eglDisplay);
        }

        /* Create an EGL context if there is none yet.
         */
        if(eglContext == null) {
            // The context is created for the chosen config, and the surface made later uses the
            // same config.
            eglContext = contextFactory.createContext(egl, eglDisplay, eglConfig);
        }

        // Cleared so the next createSurface skips destroying a previous surface.
        eglSurface = null;
    }
}
