/*
 * Draws a still wallpaper image as a grid of GL textures, seen through a perspective camera that
 * pans with the scroll position. applySettings and onSurfaceChanged only set reloadPending and
 * request a redraw. The next drawFrame then decodes the image synchronously on the GL thread, fits
 * it to the screen aspect and a 1.1x height cap, rebuilds tileGrid and recomputes the camera
 * layout in updateLayout. onSurfaceCreated has to run first, since it builds the shader program
 * and tile size that TiledTextureLoader holds in static fields. A one-thread scheduler runs
 * tickTask every 16 ms between startScroll and stopScroll.
 */
package app.playback;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.bumptech.glide.Glide;
import com.ty.tool.kk.magicwallpaper.application.MyApplication;

import java.nio.Buffer;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.apache.commons.collections4.queue.CircularFifoQueue;

import app.view.Refreshable;
import app.view.TiledTextureLoader;
import app.settings.WallpaperConfigBase;
import common.util.ScreenSize;
import gl.util.TextureRenderer;

public class WallpaperRenderer2 extends BaseRenderer {
    public String currentPath = null;
    public boolean reloadPending;
    public int delay = 3;
    /**
     * Fixed at 1; it scales the frustum, the eye distance and the parallax range.
     */
    public final float unitScale;
    /**
     * viewAspect is surface width over height, aspectRatio is the decoded bitmap's width over
     * height, and zoom is bounded through zoomLimit in updateLayout.
     */
    public float viewAspect, aspectRatio, zoom, zoomLimit = 1f, parallaxRange;
    /**
     * eyeZ is the camera's z position; panRange is how far the camera moves sideways between
     * scroll 0 and scroll 0.5.
     */
    public float eyeZ, panRange, parallaxRatio, baseX, baseY, tiltX, tiltY;
    /**
     * Surface height in pixels; decoded images taller than 1.1 times this are scaled down.
     */
    public int height;
    public float scroll = 0.5f;
    public boolean parallaxEnabled;
    public int parallaxLevel;
    public final float[] mvpMatrix = new float[16];
    public final float[] mProjectionMatrix = new float[16];
    public final float[] mViewMatrix = new float[16];
    public TiledTextureLoader tileGrid;
    public Queue<Float> queue = new CircularFifoQueue<>();
    /**
     * Single thread that runs tickTask; release shuts it down, after which startScroll returns
     * early.
     */
    public final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    public ScheduledFuture<?> lastTask;
    public Refreshable renderer;
    public app.view.TapActions tapActions;

    public WallpaperRenderer2(Context context) {
        super(context);
        unitScale = 1f;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void drawFrame(GL10 unused) {
        // The reload runs here, on the GL thread, because it deletes the old tile textures with GL
        // calls.
        if (reloadPending) {
            // Cleared before the path is read, so a change made while this decode runs loads next.
            reloadPending = false;
            System.gc();
            final String path = currentPath;
            Bitmap fitted = null;
            if (tileGrid != null && tileGrid.textureIds != null) {
                GLES20.glDeleteTextures(tileGrid.textureIds.length, tileGrid.textureIds, 0);
            }
            Bitmap decoded;
            try {
                // Blocks the GL thread until Glide has decoded the image, sized against the screen
                // dimensions.
                decoded = Glide.with(MyApplication.instance)
                        .asBitmap()
                        .load(path)
                        .submit(ScreenSize.screenWidth(), ScreenSize.screenHeight())
                        .get();
            } catch (Exception e) {
                // A failed load still rebuilds tileGrid from a null bitmap. Nothing retries until
                // another path change or surface change sets reloadPending again.
                decoded = null;
            }
            if (decoded != null) {
                int bitmapW = decoded.getWidth();
                int bitmapH = decoded.getHeight();
                final float ratio = aspectRatio = bitmapW / (float)bitmapH;
                // The image is narrower than the screen, so its middle band is cropped to the
                // screen aspect. For example, a 1000x3000 bitmap with viewAspect 0.5 gives cropH 2000
                // and skip 500.
                if (ratio < viewAspect) {
                    zoom = 1;
                    // Crop the middle part so the bitmap matches the screen aspect
                    final int cropH = (int) (bitmapW / viewAspect);
                    final int skip = (int) (bitmapH - bitmapW / viewAspect) / 2;
                    Bitmap cropped = Bitmap.createBitmap(decoded, 0, skip, bitmapW, cropH);
                    // Caps the crop at 1.1 times the surface height; height 2000, viewAspect 0.5
                    // and a 2400-pixel-tall crop give a 1100x2200 bitmap.
                    if (cropped.getHeight() > height * 1.1) {
                        final int scaleH = (int) (1.1 * height);
                        final int scaleW = (int) (viewAspect * (height * 1.1));
                        Bitmap scaled = Bitmap.createScaledBitmap(cropped, scaleW, scaleH, true);
                        cropped.recycle();
                        fitted = scaled;
                    } else {
                        fitted = cropped;
                    }
                } else if (decoded.getHeight() > height * 1.1) {
                    final int scaleH = (int) (1.1 * height);
                    final int scaleW = (int) (ratio * (height * 1.1));
                    fitted = Bitmap.createScaledBitmap(decoded, scaleW, scaleH, true);
                } else {
                    fitted = Bitmap.createBitmap(decoded);
                }
            }

            tileGrid = new TiledTextureLoader(fitted);
            // Must follow the rebuild so zoom, panRange and eyeZ match the new aspectRatio.
            updateLayout();
            System.gc();
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Maps scroll to eyeX: 0 gives 1, 0.5 gives 0 and 1 gives -1; with panRange 0.167 the
        // camera moves from baseX+0.167 to baseX-0.167.
        final float eyeX = scroll * -2 + 1f;
        final float viewX = baseX + eyeX * panRange;
        // Eye and target share x and y, so the camera slides sideways without turning. Looking
        // from negative z toward +z with y up puts world +x on the screen's left, which the
        // negative aspectRatio factor on tile x offsets.
        Matrix.setLookAtM(mViewMatrix, 0, viewX, baseY, eyeZ, viewX, baseY, 0f, 0f, 1.0f, 0.0f);
        Matrix.multiplyMM(mvpMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
        // The position and texture-coordinate arrays are client-side buffers, which GL reads at
        // each draw call.
        if (tileGrid != null && tileGrid.ready) {
            GLES20.glUseProgram(TiledTextureLoader.programHandle);
            GLES20.glUniformMatrix4fv(TiledTextureLoader.matrixHandle, 1, false, mvpMatrix, 0);
            GLES20.glEnableVertexAttribArray(TiledTextureLoader.positionHandle);
            GLES20.glVertexAttribPointer(TiledTextureLoader.positionHandle, 3, GLES20.GL_FLOAT, false, 12, tileGrid.vertexBuffer);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glUniform1i(TiledTextureLoader.samplerHandle, 0);
            GLES20.glVertexAttribPointer(TiledTextureLoader.texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, tileGrid.texCoordBuffer);
            GLES20.glEnableVertexAttribArray(TiledTextureLoader.texCoordHandle);
            // Every tile is a quad of two triangles drawn with its own texture
            for (int row = 0; row < tileGrid.rows; row++) {
                for (int col = 0; col < tileGrid.columns; col++) {
                    // The same vertexCoords array is rewritten for each tile: x0 goes to indices
                    // 0, 3, 9, x1 to 6, 12, 15, y0 to 4, 7, 13 and y1 to 1, 10, 16, giving
                    // triangles (x0,y1)(x0,y0)(x1,y0) and (x0,y1)(x1,y0)(x1,y1).
                    final float[] quad = tileGrid.vertexCoords;
                    // Tile edges map tile pixels to -1..1 and are clamped at 1, so a partial last
                    // tile ends at the image edge; for width 3000 and tileSize 2048, column 0
                    // spans -1 to about 0.365 and column 1 spans 0.365 to 1, before the aspect
                    // factor.
                    final float x0 = Math.min(col * 2f * tileGrid.tileSize / tileGrid.width - 1f, 1f) * -tileGrid.aspectRatio;
                    quad[9] = x0;
                    quad[3] = x0;
                    quad[0] = x0;
                    final float y1 = Math.min((row + 1) * 2f * tileGrid.tileSize / tileGrid.height - 1f, 1f);
                    quad[16] = y1;
                    quad[10] = y1;
                    quad[1] = y1;
                    final float x1 = Math.min((col + 1) * 2f * tileGrid.tileSize / tileGrid.width - 1f, 1f) * -tileGrid.aspectRatio;
                    quad[15] = x1;
                    quad[12] = x1;
                    quad[6] = x1;
                    final float y0 = Math.min(row * 2f * tileGrid.tileSize / tileGrid.height - 1f, 1f);
                    quad[13] = y0;
                    quad[7] = y0;
                    quad[4] = y0;
                    // The position goes back to 0 after each put, so the next tile overwrites the
                    // buffer and GL reads it from the start.
                    tileGrid.vertexBuffer.put(tileGrid.vertexCoords);
                    ((Buffer) tileGrid.vertexBuffer).position(0);
                    // Textures are stored row by row, so tile (row, col) uses index columns * row
                    // + col.
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tileGrid.textureIds[tileGrid.columns * row + col]);
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, tileGrid.vertexCoords.length / 3);
                }
            }
            GLES20.glDisableVertexAttribArray(TiledTextureLoader.positionHandle);
            GLES20.glDisableVertexAttribArray(TiledTextureLoader.texCoordHandle);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA,
                GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        final String vertexShaderCode =
                "uniform mat4 uMVPMatrix;" +
                        "attribute vec4 aPosition;" +
                        "attribute vec2 aTexCoords;" +
                        "varying vec2 vTexCoords;" +
                        "void main(){" +
                        "  vTexCoords = aTexCoords;" +
                        "  gl_Position = uMVPMatrix * aPosition;" +
                        "}";
        final String fragmentShaderCode =
                "precision mediump float;" +
                        "uniform sampler2D uTexture;" +
                        "varying vec2 vTexCoords;" +
                        "void main(){" +
                        "  gl_FragColor = texture2D(uTexture, vTexCoords);" +
                        "}";
        // The program and its attribute and uniform handles go into TiledTextureLoader's static
        // fields, shared by every instance and valid only for this GL context.
        TiledTextureLoader.programHandle = TextureRenderer.createProgram(
                TextureRenderer.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode),
                TextureRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode),
                null);
        TiledTextureLoader.positionHandle = GLES20.glGetAttribLocation(TiledTextureLoader.programHandle, "aPosition");
        TiledTextureLoader.texCoordHandle = GLES20.glGetAttribLocation(TiledTextureLoader.programHandle, "aTexCoords");
        TiledTextureLoader.matrixHandle = GLES20.glGetUniformLocation(TiledTextureLoader.programHandle, "uMVPMatrix");
        TiledTextureLoader.samplerHandle = GLES20.glGetUniformLocation(TiledTextureLoader.programHandle, "uTexture");
        final int[] maxTextureSize = new int[1];
        // Tile size is set to the GPU's maximum texture dimension.
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        TiledTextureLoader.defaultTileSize = maxTextureSize[0];
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        // Avoids a zero divisor when computing viewAspect.
        if (height == 0) height = 1;
        if (width == 0) width = 1;
        viewAspect = (float) width / height;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
        final float ratio = viewAspect;
        final float left = ratio * -0.1f;
        final float right = ratio * 0.1f;
        // Near-plane half-height 0.1 at distance 0.1 gives a 90-degree vertical field, so the
        // visible half-height equals the distance; an eyeZ of -0.88 shows y from -0.88 to 0.88,
        // and the image's -1..1 height overfills the view.
        Matrix.frustumM(mProjectionMatrix, 0, left, right, -unitScale/10, unitScale/10, unitScale/10, unitScale*2);
        // Any size change forces a reload, because the crop and the cap depend on viewAspect and
        // height.
        reloadPending = true;
        // Requires setRenderer to have been called first, since this call has no null check;
        // applySettings has the same need.
        renderer.refresh();
    }

    @Override
    public void release() {
        // Deletes the tile textures, so this must run on the GL thread; the shutdown then makes
        // later startScroll calls return early.
        if (tileGrid != null && tileGrid.textureIds != null) {
            GLES20.glDeleteTextures(tileGrid.textureIds.length, tileGrid.textureIds, 0);
        }
        stopScroll();
        executor.shutdown();
    }

    @Override
    public void setRenderer(Refreshable renderer) {
        this.renderer = renderer;
    }

    @Override
    public void applySettings(WallpaperConfigBase settings) {
        // Only a new path triggers an image reload. The other settings update in place, for
        // example speed 18 gives delay 3.
        if (!Objects.equals(currentPath, settings.path)) {
            // parallaxEnabled is set before setParallaxLevel, which reads it to choose the range.
            delay = 21 - settings.speed;
            parallaxEnabled = settings.scrolling;
            setParallaxLevel(settings.range);
            currentPath = settings.path;
            reloadPending = true;
            renderer.refresh();
        } else {
            delay = 21 - settings.speed;
            parallaxEnabled = settings.scrolling;
            setParallaxLevel(settings.range);
        }
    }

    /**
     * Zoom lets a wide image be panned, capped at 1 + 1/(3 * zoomLimit). For example, with
     * zoomLimit 1, viewAspect 0.5 and aspectRatio 1, zoom is about 1.333 and panRange is about 0.167.
     */
    public final void updateLayout() {
        // A zoomLimit of zero or less turns zoom off.
        if (zoomLimit > 0) {
            if (aspectRatio > viewAspect * (1 + 1 / (3f * zoomLimit))) {
                zoom = 1 + 1 / (3f * zoomLimit);
            } else if (aspectRatio >= viewAspect) {
                zoom = aspectRatio / viewAspect;
            } else {
                zoom = 1;
            }
        } else {
            zoom = 1;
        }
        // panRange is the extra width that zoom adds; zoom 1 gives no pan.
        panRange = viewAspect * (zoom - 1);
        if (viewAspect < 1) {
            // For example, parallaxRange 0.06 with viewAspect 0.5 gives eyeZ = -1 + 0.12 = -0.88.
            eyeZ = -unitScale + parallaxRange / viewAspect;
        } else {
            // Landscape multiplies instead, so viewAspect 2 with parallaxRange 0.06 also gives
            // -0.88.
            eyeZ = -unitScale + parallaxRange * viewAspect;
        }
        parallaxRatio = parallaxRange / aspectRatio;
    }

    public void setParallaxLevel(final int level) {
        parallaxLevel = level;
        if (parallaxEnabled) {
            // Level 10 gives 1 * (0.03 + 0.03) = 0.06.
            parallaxRange = unitScale * (level * 0.003f + 0.03f);
        } else {
            parallaxRange = 0f;
        }
        // Before the first image there is no layout to update; the next reload's updateLayout
        // picks up the new range.
        if (tileGrid != null) {
            updateLayout();
            renderer.refresh();
        }
    }

    public void setTilt(final float dirX, final float dirY) {
        if (tileGrid == null) return;
        // Each tilt is parallaxRange times the sine of its angle, so it stays within plus or minus
        // parallaxRange; an angle of pi/2 gives the full range.
        tiltX = (float) (parallaxRange * Math.sin(dirX));
        tiltY = (float) (parallaxRange * Math.sin(dirY));
    }

    public final Runnable tickTask = new FlingAnimation(this);

    public void startScroll() {
        // Cancels any running tick first, so only one scroll task is scheduled at a time.
        stopScroll();
        if (executor.isShutdown()) return;
        lastTask = executor.scheduleAtFixedRate(tickTask, 0, 16, TimeUnit.MILLISECONDS);
    }

    public void stopScroll() {
        if (lastTask != null) {
            lastTask.cancel(true);
        }
    }
}
