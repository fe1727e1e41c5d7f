/*
 * Uploads a decoded bitmap as FilterImageRenderer's texture and crops that renderer's texture
 * coordinates so the image fills the screen without stretching. It runs on the GL thread from the
 * renderer's task queue. The previous texture is deleted and its id reset to -1 before the upload,
 * and a recycled bitmap makes the whole run do nothing.
 */
package app.playback;

import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glGenTextures;
import static android.opengl.GLES20.glGetError;
import static android.opengl.GLES20.glTexParameterf;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import common.util.ScreenSize;

public class TextureUploadTask implements Runnable {
    public final Bitmap bitmap;
    public final FilterImageRenderer.ImageLoadTarget owner;

    public TextureUploadTask(FilterImageRenderer.ImageLoadTarget owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (!bitmap.isRecycled()) {
            if (owner.renderer.textureId != -1) {
                int[] ids = {owner.renderer.textureId};
                glDeleteTextures(1, ids, 0);
                owner.renderer.textureId = -1;
            }

            int e = glGetError();
            e = glGetError();
            // Receives the new texture id, or -1 if the upload threw, which makes drawFrame skip
            // the image.
            owner.renderer.textureId = loadGLTexture(owner.renderer.textureId, bitmap);
            updateImageCoordinates(bitmap);

            e = glGetError();
        }
    }

    private int loadGLTexture(int textureId, Bitmap bitmap) {
        int[] textures = new int[1];
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                // -1 means no texture: generate one with linear filtering and edge clamping, which
                // GLES 2.0 needs for textures whose sides are not powers of two.
                if (textureId == -1) {
                    glGenTextures(1, textures, 0);
                    glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                    glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                    glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                    if (bitmap.isRecycled()) {
                        return 0;
                    } else {
                        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                        return textures[0];
                    }
                } else if (bitmap.isRecycled()) {
                    return 0;
                } else {
                    // Reuses the existing texture by overwriting its pixels in place, which needs
                    // the bitmap to fit within that texture's size.
                    glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                    GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
                    textures[0] = textureId;
                    return textures[0];
                }
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private void updateImageCoordinates(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return;
        float coordinates[];
        final float normalizedImageRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        final float normalizedViewRatio = (float) ScreenSize.screenWidth() / ScreenSize.screenHeight();
        //VERTEX_COORDS BL BR TL TR
        //TEXTURE_COORDS TL TR BL BR
        if (normalizedImageRatio > normalizedViewRatio) {
            final float wScale = normalizedViewRatio / normalizedImageRatio;
            final float x = (1 - wScale) / 2;
            coordinates = new float[]{
                    x, 1,
                    1 - x, 1,
                    x, 0,
                    1 - x, 0,
            };
        } else {
            // Otherwise the full width is kept and top and bottom are cropped: image ratio 0.25 on
            // a 0.5 screen gives hScale 0.5 and y 0.25, so v runs from 0.25 to 0.75; equal ratios
            // give y 0.
            final float hScale = 1 / normalizedViewRatio / (1 / normalizedImageRatio);
            final float y = (1 - hScale) / 2;
            coordinates = new float[]{
                    0, 1 - y,
                    1, 1 - y,
                    0, y,
                    1, y,
            };
        }
        // Writes into the buffer drawFrame reads and resets its position, so GL reads the new
        // coordinates from the start.
        if (owner.renderer.texCoordBuffer != null) {
            owner.renderer.texCoordBuffer.clear();
            owner.renderer.texCoordBuffer.position(0);
            owner.renderer.texCoordBuffer.put(coordinates).position(0);
        }
    }
}
