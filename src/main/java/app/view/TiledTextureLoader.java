/*
 * Builds the same tile grid as TiledTexture and uploads each tile as a GL texture through GlUtil,
 * doing all of its work in the constructor and keeping the ids in textureIds. A null or zero-size
 * bitmap leaves ready false and nothing allocated.
 */
package app.view;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.util.GlUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class TiledTextureLoader {

    public static int programHandle;
    public static int positionHandle;
    public static int texCoordHandle;
    public static int samplerHandle;
    public static int matrixHandle;
    public static int defaultTileSize;
    public static final float[] quadCoords = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};
    public int[] textureIds;
    public final float[] vertexCoords = new float[18];
    public FloatBuffer vertexBuffer, texCoordBuffer;
    public boolean ready = false;
    public float aspectRatio;
    public int width = 0, height = 0;
    /**
     * tileSize takes defaultTileSize when the field initializers run. The constructor then
     * replaces it, using 2048 when defaultTileSize is not positive.
     */
    public int columns = 1, rows = 1, tileSize = defaultTileSize;

    /* passing bitmap allows us to calculate the tile grid
     * based on input image width and height */

    public TiledTextureLoader(Bitmap bmp) {
        if (bmp == null || bmp.getWidth() == 0 || bmp.getHeight() == 0)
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

        // Here this is a local: height 1200 with tileSize 512 leaves 176, which shifts each cut
        // upwards so that only the top strip is short.
        int remainderY = height % tileSize;

        // With tileSize 512, widths 513 to 1024 give 2 columns.
        columns = (width - 1) / tileSize + 1;
        rows = (height - 1) / tileSize + 1;
        textureIds = new int[columns * rows];

        if (columns == 1 && rows == 1) {
            textureIds[0] = GlUtil.loadTexture(bmp);
        } else {
            Rect region = new Rect();
            // Tile row r is cut counting from the bitmap's bottom, since bitmap y grows downwards,
            // and is stored at r * columns + c.
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < columns; c++) {
                    region.set(c * tileSize, (rows - r - 1) * tileSize,
                            (c + 1) * tileSize, (rows - r) * tileSize);
                    if (remainderY > 0)
                        region.offset(0, -tileSize + remainderY);
                    // The last column and the top strip end at the bitmap's edges.
                    region.intersect(0, 0, bmp.getWidth(), bmp.getHeight());
                    Bitmap tile = Bitmap.createBitmap(bmp, region.left, region.top, region.width(), region.height());
                    textureIds[r * columns + c] = GlUtil.loadTexture(tile);
                    tile.recycle();
                }
            }
        }
        // The bitmap is recycled even in the one-tile case, so the caller must not use it
        // afterwards.
        bmp.recycle();
    }
}
