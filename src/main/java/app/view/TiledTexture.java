/*
 * Splits a bitmap into a grid of tiles no larger than tileSize on a side and uploads each tile as
 * a GL texture through GlUtil. It draws the grid as textured quads spanning ±aspectRatio in x and
 * -1 to 1 in y. The shader handles are static and shared by every instance, so they must hold a
 * linked program's locations before draw runs. The constructor recycles the bitmap, and release
 * deletes the tile textures and any buffer texture arrays that are set.
 */
package app.view;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.util.GlUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class TiledTexture {

    public static int programHandle;
    public static int positionHandle;
    public static int texCoordHandle;
    public static int samplerHandle;
    public static int matrixHandle;
    public static int defaultTileSize;
    /**
     * Six (u, v) pairs, one for each vertex of the two triangles, so v = 0 meets a tile's top edge
     * and u = 0 its left edge.
     */
    public static final float[] quadCoords = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};
    
    public int[] textureIds;
    public final float[] vertexCoords = new float[18];
    public FloatBuffer vertexBuffer, texCoordBuffer;
    /**
     * Stays false for a zero-size bitmap, which leaves the buffers and textureIds null; draw then
     * returns at once.
     */
    public boolean ready = false;
    public float aspectRatio;
    public int width = 0, height = 0;
    /**
     * The constructor tiles by defaultTileSize, or by 2048 while that is not yet read.
     */
    public int columns = 1, rows = 1, tileSize = defaultTileSize, remainderY;

    /* passing bitmap allows us to calculate the tile grid
     * based on input image width and height */

    public TiledTexture(@NonNull Bitmap bmp) {
        if (bmp.getWidth() == 0 || bmp.getHeight() == 0)
            return;
        // GL_MAX_TEXTURE_SIZE reads 0 while no GL context is current; 2048 then stands in.
        tileSize = defaultTileSize > 0 ? defaultTileSize : 2048;
        ready = true;

        vertexBuffer = GlUtil.createFloatBuffer(vertexCoords.length);
        texCoordBuffer = GlUtil.createFloatBuffer(quadCoords.length);
        texCoordBuffer.put(quadCoords);
        ((Buffer) texCoordBuffer).position(0);

        width = bmp.getWidth();
        height = bmp.getHeight();
        aspectRatio = (float) width / height;

        // Pixels left over in the last row: height 1200 with tileSize 512 leaves 176.
        remainderY = height % tileSize;

        // With tileSize 512: width 512 gives 1 column, widths 513 to 1024 give 2.
        columns = (width - 1) / tileSize + 1;
        rows = (height - 1) / tileSize + 1;
        textureIds = new int[columns * rows];

        // loadTiles recycles bmp, so the caller must not use the bitmap afterwards.
        loadTiles(textureIds, bmp);
    }

    /**
     * Arrays that are still null are skipped, and each deletion acts on the GL context current on
     * the calling thread.
     */
    public void release() {
        if (textureIds != null) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        }
        if (bufferTextures1 != null) {
            GLES20.glDeleteTextures(bufferTextures1.length, bufferTextures1, 0);
        }
        if (bufferTextures2 != null) {
            GLES20.glDeleteTextures(bufferTextures2.length, bufferTextures2, 0);
        }
        if (bufferTextures3 != null) {
            GLES20.glDeleteTextures(bufferTextures3.length, bufferTextures3, 0);
        }
        if (bufferTextures4 != null) {
            GLES20.glDeleteTextures(bufferTextures4.length, bufferTextures4, 0);
        }
        if (bufferTextures5 != null) {
            GLES20.glDeleteTextures(bufferTextures5.length, bufferTextures5, 0);
        }
        if (bufferTextures6 != null) {
            GLES20.glDeleteTextures(bufferTextures6.length, bufferTextures6, 0);
        }
        if (bufferTextures7 != null) {
            GLES20.glDeleteTextures(bufferTextures7.length, bufferTextures7, 0);
        }
    }

    /**
     * The texture ids come in as an argument and are indexed r * columns + c, as loadTiles fills
     * them, so the array needs at least columns * rows entries.
     */
    public final void draw(int[] textureIds, float[] matrix) {
        if (!ready) return;

        GLES20.glUseProgram(programHandle);

        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(samplerHandle, 0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        // Row 0 is drawn lowest, at y = -1. The triangles are (left-top, left-bottom,
        // right-bottom) and (left-top, right-bottom, right-top), which matches quadCoords.
        for (int r = 0; r < rows; r++) {
            // Math.min caps the short top row at 1: with height 1200, tileSize 512 and r = 2,
            // bottom is 0.707 and top is min(1.56, 1) = 1.
            float top = Math.min(-1.0f + 2.0f * (r + 1) * tileSize / height, 1.0f);
            float bottom = Math.min(-1.0f + 2.0f * r * tileSize / height, 1.0f);
            vertexCoords[10] = vertexCoords[1] = vertexCoords[16] = top; // y of the tile's top edge
            vertexCoords[7] = vertexCoords[13] = vertexCoords[4] = bottom; // y of the tile's bottom edge
            for (int c = 0; c < columns; c++) {
                // The negation puts column 0's left edge at x = aspectRatio, so columns advance
                // towards negative x and the last one ends at -aspectRatio.
                float left = -aspectRatio * Math.min(-1.0f + 2.0f * c * tileSize / width, 1.0f);
                float right = -aspectRatio * Math.min(-1.0f + 2.0f * (c + 1) * tileSize / width, 1.0f);
                vertexCoords[12] = vertexCoords[6] = vertexCoords[15] = right; // x of the tile's right edge
                vertexCoords[3] = vertexCoords[9] = vertexCoords[0] = left; // x of the tile's left edge
                // Rewinding after each put lets the next tile's put start again at index 0;
                // without it the second put would overflow the 18-float buffer.
                vertexBuffer.put(vertexCoords);
                ((Buffer) vertexBuffer).position(0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[r * columns + c]);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCoords.length / 3);
            }
        }
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }

    /**
     * A one-tile grid loads the bitmap whole. Otherwise tiles are cut counting rows from the
     * bitmap's bottom, since bitmap y grows downwards while draw stacks row 0 lowest.
     */
    public final void loadTiles(int[] textureIds, @NonNull Bitmap b) {
        if (columns == 1 && rows == 1) {
            textureIds[0] = GlUtil.loadTexture(b);
        } else {
            Rect region = new Rect();
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < columns; c++) {
                    // Shifting by remainderY - tileSize keeps every lower row full and leaves the
                    // short strip on top. Height 1200 with tileSize 512 gives rows 688-1200 and
                    // 176-688, then -336-176, which is clipped to 0-176.
                    region.set(c * tileSize, (rows - r - 1) * tileSize,
                            (c + 1) * tileSize, (rows - r) * tileSize);
                    if (remainderY > 0)
                        region.offset(0, -tileSize + remainderY);
                    // The last column and the top strip end at the bitmap's edges.
                    region.intersect(0, 0, b.getWidth(), b.getHeight());
                    Bitmap tile = Bitmap.createBitmap(b, region.left, region.top, region.width(), region.height());
                    textureIds[r * columns + c] = GlUtil.loadTexture(tile);
                    tile.recycle();
                }
            }
        }
        b.recycle();
    }

    /**
     * Seven texture id arrays that release deletes when they are set.
     */
    public int[] bufferTextures1;
    public int[] bufferTextures2;
    public int[] bufferTextures3;
    public int[] bufferTextures4;
    public int[] bufferTextures5;
    public int[] bufferTextures6;
    public int[] bufferTextures7;
}
