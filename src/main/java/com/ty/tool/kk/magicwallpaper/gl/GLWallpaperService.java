/*
 * Runs an OpenGL live wallpaper in which the service and each engine are lifecycle owners, and
 * each engine drives its own EGL render thread. The service passes its callbacks to a
 * ServiceLifecycleDispatcher. Each GLEngine has a LifecycleRegistry that engine callbacks advance,
 * and it also observes the service lifecycle. Callers set eglClientVersion and any EGL factories
 * they want, then call startRendering to start the thread. From then on, the surface, visibility,
 * refresh and destroy callbacks reach the thread only by writing its fields under glThread.lock
 * and calling notifyAll.
 */
package com.ty.tool.kk.magicwallpaper.gl;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ServiceLifecycleDispatcher;

import gl.egl.EglConfigChooser;
import gl.egl.EglContextFactory;
import gl.egl.EglThread;
import gl.egl.EglWindowSurfaceFactory;

public class GLWallpaperService extends WallpaperService implements LifecycleOwner {

  public final ServiceLifecycleDispatcher lifecycleDispatcher = new ServiceLifecycleDispatcher(this);

  @NonNull @Override
  public Lifecycle getLifecycle() {
    return lifecycleDispatcher.getLifecycle();
  }

  @CallSuper
  @Override
  public void onCreate() {
    lifecycleDispatcher.onServicePreSuperOnCreate();
    super.onCreate();
    // onServicePreSuperOnBind dispatches ON_START, so the service is STARTED as soon as it is
    // created, and engines that observe it later catch up to STARTED.
    lifecycleDispatcher.onServicePreSuperOnBind();
  }

  @Override
  public Engine onCreateEngine() {
    return new GLEngine();
  }

  public class GLEngine extends Engine implements LifecycleOwner, DefaultLifecycleObserver {

    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public EglThread glThread;
    public GLSurfaceView.EGLConfigChooser eglConfigChooser;
    public GLSurfaceView.EGLContextFactory eglContextFactory;
    public GLSurfaceView.EGLWindowSurfaceFactory eglWindowSurfaceFactory;
    /**
     * setConfigChooser and startRendering read this when they build EGL objects, so set it before
     * calling either.
     */
    public int eglClientVersion;

    //EGLConfigChooser
    public void setConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
      // The client version is captured now. startRendering keeps this chooser instead of creating
      // its RGB565 default.
      eglConfigChooser = new EglConfigChooser.ComponentConfigChooser(r, g, b, a, depth, stencil, eglClientVersion);
    }

    /**
     * Fills only the factories that are still null, then creates and starts the thread. Until this
     * runs, glThread is null and every callback below skips its render-thread work.
     */
    public void startRendering(GLSurfaceView.Renderer renderer) {
      if (eglConfigChooser == null) {
        eglConfigChooser = new EglConfigChooser.Rgb565ConfigChooser(true, eglClientVersion);
      }
      if (eglContextFactory == null) {
        eglContextFactory = new EglContextFactory(eglClientVersion);
      }
      if (eglWindowSurfaceFactory == null) {
        eglWindowSurfaceFactory = new EglWindowSurfaceFactory();
      }
      glThread = new EglThread(renderer, eglConfigChooser, eglContextFactory,
              eglWindowSurfaceFactory, null);
      glThread.start();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
      return lifecycleRegistry;
    }

    @CallSuper
    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
      super.onCreate(surfaceHolder);
      lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
      // LifecycleRegistry replays missed events to a new observer. The service is already STARTED,
      // so onStart below runs inside this call and moves the engine to STARTED.
      GLWallpaperService.this.getLifecycle().addObserver(this);
    }

    @CallSuper
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
      lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
      if (glThread != null) {
        glThread.surfaceHolder = holder;
        synchronized (glThread.lock) {
          glThread.hasSurface = true;
          glThread.lock.notifyAll();
        }
      }
      super.onSurfaceCreated(holder);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      if (glThread != null) {
        synchronized (glThread.lock) {
          glThread.width = width;
          glThread.height = height;
          // All three fields are set in one locked section, so the thread never sees a width
          // without its matching height and flag.
          glThread.sizeChanged = true;
          glThread.lock.notifyAll();
        }
      }
      super.onSurfaceChanged(holder, format, width, height);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
      if (glThread != null) {
        synchronized (glThread.lock) {
          // hasSurface is cleared and the wait happens inside the same lock. This callback
          // therefore blocks until the thread reports it is waiting for a surface, has died, or is
          // exiting.
          glThread.hasSurface = false;
          glThread.lock.notifyAll();
          // wait until the render thread has let go of the surface
          while (!glThread.waitingForSurface && glThread.isAlive() && !glThread.shouldExit) {
            try {
              glThread.lock.wait();
            } catch (InterruptedException e) {
              Thread.currentThread().interrupt();
            }
          }
        }
      }
      try {
        // Release failures are swallowed so that super.onSurfaceDestroyed still runs.
        holder.getSurface().release();
      } catch (Exception ignored) {
      }
      super.onSurfaceDestroyed(holder);
    }

    @CallSuper
    @Override
    public void onVisibilityChanged(boolean visible) {
      if (visible) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (glThread != null) {
          synchronized (glThread.lock) {
            glThread.paused = false;
            // Clearing paused together with a render request lets the thread produce a frame when
            // the wallpaper becomes visible again.
            glThread.renderRequested = true;
            glThread.lock.notifyAll();
          }
        }
      } else {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        if (glThread != null) {
          synchronized (glThread.lock) {
            glThread.paused = true;
            glThread.lock.notifyAll();
          }
        }
      }
      super.onVisibilityChanged(visible);
    }

    @CallSuper
    @Override
    public void onDestroy() {
      // Platform teardown runs first. The thread is then told to exit, and join blocks the caller
      // until the thread ends.
      super.onDestroy();
      // glThread is null when startRendering was never called.
      if (glThread != null) {
        synchronized (glThread.lock) {
          glThread.shouldExit = true;
          glThread.lock.notifyAll();
        }
        try {
          glThread.join();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
      // The observer is removed before ON_DESTROY, so later service events cannot reach a
      // destroyed engine.
      GLWallpaperService.this.getLifecycle().removeObserver(this);
      lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * Asks for one frame by setting renderRequested and waking the thread. Has no effect before
     * startRendering.
     */
    public void refresh() {
      if (glThread != null) {
        synchronized (glThread.lock) {
          glThread.renderRequested = true;
          glThread.lock.notifyAll();
        }
      }
    }

    /**
     * The mode is stored under the lock. Any mode other than continuous is stored without waking
     * the thread.
     */
    public void setRenderMode(int renderMode) {
      if (glThread != null) {
        synchronized (glThread.lock) {
          glThread.renderMode = renderMode;
          // continuous mode wakes the render thread
          if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            glThread.lock.notifyAll();
          }
        }
      }
    }

  }

  @CallSuper
  @Override
  public void onStart(Intent intent, int startId) {
    lifecycleDispatcher.onServicePreSuperOnStart();
    super.onStart(intent, startId);
  }

  @CallSuper
  @Override
  public void onDestroy() {
    // Dispatches ON_STOP and then ON_DESTROY to service observers before the platform teardown
    // runs.
    lifecycleDispatcher.onServicePreSuperOnDestroy();
    super.onDestroy();
  }

}
