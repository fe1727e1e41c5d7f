/*
 * Shows one still image through a GL filter, drawn in a short burst of redraws. Setup of the
 * shader program and vertex buffers is queued in the constructor and run by the first drawFrame on
 * the GL thread. Glide decodes the image chosen in applySettings, and its target queues a
 * TextureUploadTask onto the same queue. setActive starts a background loop that asks the
 * Refreshable for a redraw every 50 ms until drawFrame has used up the frame budget in framesLeft.
 */
package app.playback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.view.Refreshable;
import app.settings.WallpaperConfigBase;
import gl.egl.filter.GlFilter;

public class FilterImageRenderer extends BaseRenderer {
    /**
     * Clip-space corners of a full-screen quad in bottom-left, bottom-right, top-left, top-right
     * order.
     */
    public static final float[] VERTEX_COORDS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Pairs t=1 with the bottom vertices, so bitmap row 0, uploaded at t=0, lands at the top of
     * the screen; TextureUploadTask later overwrites these values with cropped ones.
     */
    public static final float[] TEXTURE_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    /**
     * -1 means no texture has been uploaded yet, and drawFrame then draws nothing.
     */
    public int textureId = -1;
    public GlFilter filter;
    public float[] transformMatrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    /**
     * Work that needs the GL context; the Glide callback adds to it and drawFrame drains it, each
     * holding the queue's own monitor.
     */
    public final Queue<Runnable> pendingTasks = new LinkedList<>();
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public String imagePath;
    /**
     * Frames still to draw in the current burst; zero or below means idle, which lets setActive
     * start a new burst.
     */
    public int framesLeft = -1;
    public Refreshable renderer;

    public FilterImageRenderer(Context context) {
        super(context);
        // GL objects need the GL thread's current context, so their creation is queued for the
        // first drawFrame; being first in the FIFO queue, it runs before any texture upload.
        pendingTasks.add(new Runnable() {
            @Override
            public void run() {
                filter = new GlFilter(
                        "attribute vec4 position;\n" +
                                "attribute vec4 inputTextureCoordinate;\n" +
                                " \n" +
                                "uniform mat4 transformMatrix;\n" +
                                "\n" +
                                "varying vec2 textureCoordinate;\n" +
                                " \n" +
                                "void main()\n" +
                                "{\n" +
                                "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                                "}",
                        "varying highp vec2 textureCoordinate;\n" +
                                " \n" +
                                "uniform sampler2D inputImageTexture;\n" +
                                " \n" +
                                "void main()\n" +
                                "{\n" +
                                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                                "}");
                // Direct buffers in native byte order, which GLES20 needs for client-side vertex
                // data.
                vertexBuffer = ByteBuffer
                        .allocateDirect(VERTEX_COORDS.length * Float.BYTES * 2)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                vertexBuffer.put(VERTEX_COORDS).position(0);
                texCoordBuffer = ByteBuffer
                        .allocateDirect(TEXTURE_COORDS.length * Float.BYTES * 2)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                texCoordBuffer.put(TEXTURE_COORDS).position(0);

                filter.init();
                filter.bindLocations();
                filter.setMatrix(transformMatrix);
            }
        });
        loadImage();
    }

    @Override
    public void drawFrame(GL10 unused) {
        synchronized (pendingTasks) {
            while (!pendingTasks.isEmpty()) {
                pendingTasks.poll().run();
            }
            int e = GLES20.glGetError();
        }
        // Draws only once a texture and filter exist and the burst has frames left; until then
        // framesLeft stays put, so the refresh loop keeps requesting redraws.
        if (textureId != -1 && filter != null && framesLeft > 0) {
            // Clears to fully transparent black before the filtered image is drawn.
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            filter.draw(textureId, vertexBuffer, texCoordBuffer);
            framesLeft--;
        }
        int e = GLES20.glGetError();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void release() {

    }

    @Override
    public void setActive(boolean active, boolean visible) {
        if (active) {
            // Starts a burst only when framesLeft is not positive, so repeated activation does not
            // start a second refresh loop while one is counting down; deactivation leaves a
            // running burst to finish.
            if (framesLeft <= 0) {
                framesLeft = 15;
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                    @Override
                    public void onSuccess(Object result){

                    }

                    @Override
                    public Object doInBackground() {
                        // Runs on an IO thread and reads framesLeft, which drawFrame decrements on
                        // the GL thread.
                        while (framesLeft > 0) {
                            if (renderer != null) {
                                renderer.refresh();
                            }
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                });
            }
        }
    }

    @Override
    public void setRenderer(Refreshable renderer) {
        this.renderer = renderer;
    }

    @Override
    public void applySettings(WallpaperConfigBase settings) {
        // Objects.equals treats two null paths as equal; an unchanged path keeps the current
        // texture and starts no new load.
        if (!Objects.equals(imagePath, settings.path)) {
            imagePath = settings.path;
            loadImage();
        }
    }

    public final void loadImage() {
        // A null or empty path starts no load and leaves any earlier texture in place.
        if (!TextUtils.isEmpty(imagePath)) {
            // Glide decodes in the background and hands the bitmap to ImageLoadTarget on the main
            // thread.
            Glide.with(appContext)
                    .asBitmap()
                    .load(imagePath)
                    .into(new ImageLoadTarget(this));
        }
    }

    /**
     * Glide target that turns a finished decode into a queued GL upload for its renderer.
     */
    public static class ImageLoadTarget extends CustomTarget<Bitmap> {
        public final FilterImageRenderer renderer;

        public ImageLoadTarget(FilterImageRenderer renderer) {
            this.renderer = renderer;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
            // The upload is deferred to the GL thread through the renderer's queue, which that
            // thread drains under the same lock.
            synchronized (renderer.pendingTasks) {
                renderer.pendingTasks.add(new TextureUploadTask(this, bitmap));
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
    }
}
