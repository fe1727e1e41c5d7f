/*
 * Creates EGL contexts that request the stored client version, and destroys them with errors
 * swallowed.
 */
package gl.egl;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * A context factory creating OpenGL contexts
 * of the given client version.
 * */
public class EglContextFactory implements GLSurfaceView.EGLContextFactory {

    public int contextClientVersion;

    public EglContextFactory(int version) {
        contextClientVersion = version;
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        int[] attrib_list = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION,
                contextClientVersion,
                EGL10.EGL_NONE
        };
        // A version of 0 passes no attribute list, leaving the client version to EGL's default; a
        // version of 2 requests an OpenGL ES 2 context. No shared context is used.
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextClientVersion != 0 ? attrib_list : null);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        try {
            // Any exception from destruction is swallowed, so teardown goes on.
            egl.eglDestroyContext(display, context);
        }
        catch (Exception e) {
        }
    }
}
