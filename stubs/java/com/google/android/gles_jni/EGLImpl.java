/*
 * Device stand-in: the EGL driver (Android's JNI-backed EGLImpl), which has no native side on the
 * JVM host. It hands out plain display, config, context and surface objects so that the app's EGL
 * code runs; nothing reaches a screen. A config holds the attributes it was chosen by.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Fakes an EGL driver in which nearly every call succeeds without native work, handing out
 * numbered handles and remembering only the last eglMakeCurrent arguments.
 */
public class EGLImpl implements EGL10 {

    /** A config that matches the attribute list it was chosen by. */
    public static class Config extends EGLConfig {
        public final int[] attribs;

        public Config(int[] attribs) {
            this.attribs = attribs == null ? new int[]{EGL_NONE} : attribs;
        }
    }

    private long nextHandle = 1;
    private EGLDisplay currentDisplay = EGL_NO_DISPLAY;
    private EGLSurface currentSurface = EGL_NO_SURFACE;
    private EGLContext currentContext = EGL_NO_CONTEXT;

    public synchronized long nextHandle() {
        return nextHandle++;
    }

    /**
     * A real driver sets num to the number of matching configs and fills up to size of them, while
     * this stub always reports one config built from the requested attributes.
     */
    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] num) {
        if (configs != null && size > 0) {
            configs[0] = new Config(attribs);
        }
        num[0] = 1;
        return true;
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] num) {
        return eglChooseConfig(display, null, configs, size, num);
    }

    /**
     * A real driver answers any config attribute, while this stub answers only attributes that
     * were in the chooser list and returns false for the rest.
     */
    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        int[] attribs = ((Config) config).attribs;
        for (int i = 0; i + 1 < attribs.length; i += 2) {
            if (attribs[i] == attribute) {
                value[0] = attribs[i + 1];
                return true;
            }
        }
        return false;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
        return new EGLContextImpl(nextHandle());
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
        return new EGLSurfaceImpl(nextHandle());
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) {
        return new EGLSurfaceImpl(nextHandle());
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
        return new EGLSurfaceImpl(nextHandle());
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public synchronized EGLContext eglGetCurrentContext() {
        return currentContext;
    }

    @Override
    public synchronized EGLDisplay eglGetCurrentDisplay() {
        return currentDisplay;
    }

    @Override
    public synchronized EGLSurface eglGetCurrentSurface(int readdraw) {
        return currentSurface;
    }

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return new EGLDisplayImpl(1);
    }

    @Override
    public int eglGetError() {
        return EGL_SUCCESS;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] version) {
        if (version != null && version.length >= 2) {
            version[0] = 1;
            version[1] = 4;
        }
        return true;
    }

    @Override
    public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        currentDisplay = display;
        currentSurface = draw;
        currentContext = context;
        return true;
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return false;
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        return "";
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return false;
    }

    @Override
    public boolean eglReleaseThread() {
        return true;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        return false;
    }
}
