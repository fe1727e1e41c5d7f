/*
 * Picks an EGL framebuffer configuration for GLSurfaceView in two stages. The constructor builds
 * an attribute list of minimum component sizes, adding an OpenGL ES 2 renderable requirement for
 * version 2. chooseConfig asks EGL for every matching config, and the component subclass scores
 * them. It drops configs lacking the requested depth and stencil bits and returns the one with the
 * closest color and alpha sizes, or null if none qualifies.
 */
package gl.egl;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public abstract class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

    public int eglVersion;
    public int[] configAttribs;

    public EglConfigChooser(int[] configSpec, int version) {
        eglVersion = version;
        // The spec must end in EGL_NONE: the first len - 1 entries are copied, dropping it, and
        // three entries are appended. A 13-entry component spec becomes 15 entries, with the
        // renderable-type pair at 12 and 13 and EGL_NONE at 14. Other versions keep the spec as
        // given.
        if(version == 2) {
            // Replace the trailing EGL_NONE and
            // add on our requirement for OpenGL ES 2.0 support
            int len = configSpec.length;
            int[] spec = { EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };
            int[] dest = new int[len + 2];
            System.arraycopy(configSpec, 0, dest, 0, len - 1);
            System.arraycopy(spec, 0, dest, len - 1, spec.length);
            configSpec = dest;
        }
        this.configAttribs = configSpec;
    }

    @Override public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // Get the number of minimally matching EGL configurations
        int[] num_config = new int[1];
        // A null array with size 0 makes EGL only report how many configs match.
        egl.eglChooseConfig(display, configAttribs, null, 0, num_config);

        int numConfigs = num_config[0];

        // Allocate then read the array of minimally matching EGL configs
        EGLConfig[] configs = new EGLConfig[numConfigs];
        // Only ComponentConfigChooser subclasses get past the cast below; with no matches the
        // array is empty and the scoring yields null.
        egl.eglChooseConfig(display, configAttribs, configs, numConfigs, num_config);

        // Now return the "best" one
        return ((ComponentConfigChooser) this).chooseConfig(egl, display, configs);
    }

    public static class ComponentConfigChooser extends EglConfigChooser {

        public int[] scratch = new int[1];
        public int redSize;
        public int greenSize;
        public int blueSize;
        public int alphaSize;
        public int depthSize;
        public int stencilSize;

        public ComponentConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize, int version) {
            super(new int [] {
                            EGL10.EGL_RED_SIZE,     redSize,
                            EGL10.EGL_GREEN_SIZE,   greenSize,
                            EGL10.EGL_BLUE_SIZE,    blueSize,
                            EGL10.EGL_ALPHA_SIZE,   alphaSize,
                            EGL10.EGL_DEPTH_SIZE,   depthSize,
                            EGL10.EGL_STENCIL_SIZE, stencilSize,
                            EGL10.EGL_NONE
                    },
                    version);
            this.redSize     = redSize;
            this.greenSize   = greenSize;
            this.blueSize    = blueSize;
            this.alphaSize   = alphaSize;
            this.depthSize   = depthSize;
            this.stencilSize = stencilSize;
        }

        private EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
            EGLConfig closestConfig = null;
            // 1000 acts as an upper bound on distance; on ties the earlier config is kept.
            int closestDistance = 1000;
            for(EGLConfig config : configs) {
                // A failed attribute query counts as 0 bits. Depth and stencil are only minimums
                // and do not add to the distance.
                int d = egl.eglGetConfigAttrib(display, config, EGL10.EGL_DEPTH_SIZE, scratch) ? scratch[0] : 0;
                int s = egl.eglGetConfigAttrib(display, config, EGL10.EGL_STENCIL_SIZE, scratch) ? scratch[0] : 0;
                if ((d >= depthSize) && (s >= stencilSize)) {
                    int r = egl.eglGetConfigAttrib(display, config, EGL10.EGL_RED_SIZE, scratch) ? scratch[0] : 0;
                    int g = egl.eglGetConfigAttrib(display, config, EGL10.EGL_GREEN_SIZE, scratch) ? scratch[0] : 0;
                    int b = egl.eglGetConfigAttrib(display, config, EGL10.EGL_BLUE_SIZE, scratch) ? scratch[0] : 0;
                    int a = egl.eglGetConfigAttrib(display, config, EGL10.EGL_ALPHA_SIZE, scratch) ? scratch[0] : 0;
                    // Sums the absolute color and alpha differences: targets 5-6-5-0 against an
                    // 8-8-8-8 config give 3+2+3+8 = 16, while an exact 5-6-5-0 config gives 0.
                    int distance = Math.abs(r - redSize) + Math.abs(g - greenSize) + Math.abs(b - blueSize) + Math.abs(a - alphaSize);
                    if (distance < closestDistance) {
                        closestDistance = distance;
                        closestConfig = config;
                    }
                }
            }
            return closestConfig;
        }
    }

    /**
     * Prefers the configuration closest to 5-6-5 RGB without alpha,
     * optionally with a depth buffer of at least 16 bits.
     */
    public static class Rgb565ConfigChooser extends ComponentConfigChooser {
        public Rgb565ConfigChooser(boolean withDepthBuffer, int eglVersion) {
            super(4, 4, 4,
                    0,
                    withDepthBuffer ? 16 : 0,
                    0, eglVersion);
            // The 4-4-4 passed above is already fixed in the EGL query as minimums; these fields
            // only change the scoring targets to 5-6-5.
            this.redSize   = 5;
            this.greenSize = 6;
            this.blueSize  = 5;
        }
    }
}
