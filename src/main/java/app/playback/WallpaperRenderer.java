package app.playback;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.ty.tool.kk.magicwallpaper.gl.other.Wall4dConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.apache.commons.collections4.queue.CircularFifoQueue;

import app.settings.WallpaperConfigBase;
import app.view.Refreshable;
import app.view.TiledTexture;
import common.util.ScreenSize;
import gl.util.TextureRenderer;

/**
 * Renderer that draws a base image plus up to seven overlay layers.
 * Each layer is moved with its own direction and scale to create a parallax effect.
 */
public class WallpaperRenderer extends BaseRenderer {

    /**
     * Application context passed to Glide in loadBitmap, so every layer image is decoded through
     * it.
     */
    public final Context context;

    /**
     * Perspective projection rebuilt by onSurfaceChanged and multiplied into every layer's MVP
     * matrix in drawFrame.
     */
    public final float[] projectionMatrix = new float[16];

    // Per-layer transformation matrices
    public final float[] layer1Mvp = new float[16], layer1View = new float[16];
    /**
     * Index mapping is shifted by one: layer1 draws the base image from textureIds, and layerN for
     * N from 2 to 8 draws the tiles in bufferTextures(N-1). Each View matrix comes from setLookAtM
     * and each Mvp is projection times that view.
     */
    public final float[] layer2Mvp = new float[16], layer2View = new float[16];
    public final float[] layer3Mvp = new float[16], layer3View = new float[16];
    public final float[] layer4Mvp = new float[16], layer4View = new float[16];
    public final float[] layer5Mvp = new float[16], layer5View = new float[16];
    public final float[] layer6Mvp = new float[16], layer6View = new float[16];
    public final float[] layer7Mvp = new float[16], layer7View = new float[16];
    public final float[] layer8Mvp = new float[16], layer8View = new float[16];

    /**
     * Single-thread scheduler that runs frameTask. Once release has shut it down,
     * startAnimationTimer returns without scheduling anything.
     */
    public final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    /**
     * drawFrame builds the eye position from panRange, baseX and baseY, and uses cameraZ as the
     * eye depth. updateScale derives panRange and cameraZ, setRange derives parallaxAmount, and
     * updateOffset writes offsetX and offsetY.
     */
    public float offsetX, offsetY, baseX, baseY, panRange, cameraZ, parallaxAmount;
    public final float minScale;
    /**
     * Each direction is either 1 or -1, set by applySettings from the config's reverse flags, and
     * multiplies that layer's eye position.
     */
    public int layer1DirX, layer1DirY, layer2DirX, layer2DirY, layer3DirX, layer3DirY,
               layer4DirX, layer4DirY, layer5DirX, layer5DirY, layer6DirX, layer6DirY,
               layer7DirX, layer7DirY, layer8DirX, layer8DirY;
    /**
     * aspectRatio is width over height from onSurfaceChanged. imageAspect is set by every
     * successful loadBitmap call. imageScale is recomputed by updateScale. With zoom at 0 or
     * below, updateScale forces imageScale to 1.
     */
    public float zoom = 1.0f, aspectRatio, imageAspect, imageScale;
    public Queue<Float> recentValues = new CircularFifoQueue<>();
    /**
     * Pan position in the range 0 to 1. The default of 0.5 puts the eye at baseX, because (0.5 *
     * -2 + 1) is 0.
     */
    public float progress = 0.5f;
    /**
     * Built with this renderer as its argument. startAnimationTimer schedules it every 16 ms on
     * executor.
     */
    public final Runnable frameTask = new PanAnimation(this);
    public Refreshable listener;
    /**
     * viewHeight is the surface height from onSurfaceChanged, and loadBitmap uses it to cap bitmap
     * heights.
     */
    public int range, viewHeight;
    /**
     * Path of the wallpaper folder last applied. applySettings compares against it to choose
     * between a full reload and a speed and range update.
     */
    public String currentPath = null;
    /**
     * Eight file paths built by applySettings. Index 0 is the base image and indices 1 to 7 feed
     * bufferTextures1 to bufferTextures7.
     */
    public List<String> imagePaths = null;
    /**
     * Derived as 21 - item.speed, so a speed of 20 gives 1 and a speed of 1 gives 20.
     */
    public int delay = 3;
    /**
     * Per-axis multipliers from the config. They scale how far each layer's eye moves for the same
     * eyeX and eyeY, which is what separates the layers in depth.
     */
    public float layer1SpeedX, layer1SpeedY, layer2SpeedX, layer2SpeedY, layer3SpeedX, layer3SpeedY, layer4SpeedX, layer4SpeedY,
                 layer5SpeedX, layer5SpeedY, layer6SpeedX, layer6SpeedY, layer7SpeedX, layer7SpeedY, layer8SpeedX, layer8SpeedY;
    /**
     * needsReload is set by applySettings and onSurfaceChanged, and consumed by drawFrame.
     * parallaxEnabled decides whether setRange produces a nonzero parallaxAmount.
     */
    public boolean needsReload, parallaxEnabled = true;
    public ScheduledFuture<?> scheduledTask;
    /**
     * Holds the base tiles and the overlay tile arrays. drawFrame replaces it on reload and
     * release frees it.
     */
    public TiledTexture layerSet;
    /**
     * Parsed from config.json in the wallpaper folder, or the default config when that fails.
     */
    public Wall4dConfig config;
    public app.view.TapActions tapActions;

    /**
     * minScale is fixed at 1 here and no other shown code assigns it.
     */
    public WallpaperRenderer(Context context) {
        super(context);
        this.context = context;
        minScale = 1.0f;
    }

    /**
     * Runs on the GL thread. It optionally reloads the textures, then draws the base layer and
     * each overlay that has tiles, in order 1 to 8, so later layers blend over earlier ones.
     */
    @Override
    public void drawFrame(GL10 gl) {
        // Reload all layer bitmaps after the wallpaper or the surface changed
        if (needsReload) {
            // Loading runs on the render thread, and Glide's get() blocks until each bitmap is
            // ready. The flag is cleared first, so a change made during the load reloads next.
            needsReload = false;
            System.gc();
            List<String> list = imagePaths;
            // needsReload stays cleared even when there are no paths or the base image fails to
            // load. No retry happens until applySettings or onSurfaceChanged sets the flag again.
            if (list != null && list.size() != 0) {
                // The previous texture set is released before any decoding starts. If the base
                // image then fails to load, layerSet stays null and drawFrame only clears the
                // screen.
                TiledTexture oldTexture = layerSet;
                if (oldTexture != null) {
                    oldTexture.release();
                    layerSet = null;
                }
                Bitmap bitmap = loadBitmap(imagePaths.get(0));
                if (bitmap != null) {
                    TiledTexture texture = new TiledTexture(bitmap);
                    layerSet = texture;
                    // Each overlay sits in its own try block, so an exception while loading or
                    // tiling one overlay skips only that layer, and the others still load.
                    try {
                        Bitmap layerBitmap = loadBitmap(imagePaths.get(1));
                        if (layerBitmap != null) {
                            // The tile array is sized columns * rows, one entry per tile of the
                            // base texture. It is assigned to the field inside the argument, so
                            // the field is non-null even if loadTiles throws afterwards.
                            texture.loadTiles(texture.bufferTextures1 = new int[texture.columns * texture.rows], layerBitmap);
                        }
                    } catch (Exception ignored) {}
                    try {
                        TiledTexture current = layerSet;
                        Bitmap layerBitmap = loadBitmap(imagePaths.get(2));
                        if (layerBitmap != null) {
                            current.loadTiles(current.bufferTextures2 = new int[current.columns * current.rows], layerBitmap);
                        }
                    } catch (Exception ignored) {}
                    try {
                        TiledTexture current = layerSet;
                        Bitmap layerBitmap = loadBitmap(imagePaths.get(3));
                        if (layerBitmap != null) {
                            current.loadTiles(current.bufferTextures3 = new int[current.columns * current.rows], layerBitmap);
                        }
                    } catch (Exception ignored) {}
                    try {
                        TiledTexture current = layerSet;
                        Bitmap layerBitmap = loadBitmap(imagePaths.get(4));
                        if (layerBitmap != null) {
                            current.loadTiles(current.bufferTextures4 = new int[current.columns * current.rows], layerBitmap);
                        }
                    } catch (Exception ignored) {}
                    try {
                        TiledTexture current = layerSet;
                        Bitmap layerBitmap = loadBitmap(imagePaths.get(5));
                        if (layerBitmap != null) {
                            current.loadTiles(current.bufferTextures5 = new int[current.columns * current.rows], layerBitmap);
                        }
                    } catch (Exception ignored) {}
                    try {
                        TiledTexture current = layerSet;
                        Bitmap layerBitmap = loadBitmap(imagePaths.get(6));
                        if (layerBitmap != null) {
                            current.loadTiles(current.bufferTextures6 = new int[current.columns * current.rows], layerBitmap);
                        }
                    } catch (Exception ignored) {}
                    try {
                        TiledTexture current = layerSet;
                        Bitmap layerBitmap = loadBitmap(imagePaths.get(7));
                        if (layerBitmap != null) {
                            current.loadTiles(current.bufferTextures7 = new int[current.columns * current.rows], layerBitmap);
                        }
                    } catch (Exception ignored) {}
                    // updateScale reads imageAspect, which loadBitmap overwrites on every
                    // successful decode. The scale therefore follows the last bitmap that decoded,
                    // not necessarily the base image.
                    updateScale();
                    System.gc();
                }
            }
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Example with panRange 0.5 and baseX 0: a progress of 0 gives eyeX 0.5, a progress of 0.5
        // gives 0, and a progress of 1 gives -0.5.
        float eyeX = (progress * -2.0f + 1.0f) * panRange + baseX;
        float eyeY = baseY;
        // Eye and center share the same x and y, so every layer looks straight down the z axis and
        // is only shifted. The shift is direction * eye * speed; for example, direction -1, speed
        // 2 and eyeX 0.5 give -1.0.
        Matrix.setLookAtM(layer1View, 0, layer1DirX * eyeX * layer1SpeedX, layer1DirY * eyeY * layer1SpeedY, cameraZ,
                layer1DirX * eyeX * layer1SpeedX, layer1SpeedY * (layer1DirY * eyeY), 0.0f, 0.0f, 1.0f, 0.0f);
        Matrix.multiplyMM(layer1Mvp, 0, projectionMatrix, 0, layer1View, 0);
        // Read into a local so the null check and the base draw use the same reference.
        TiledTexture texture = layerSet;
        if (texture != null) {
            texture.draw(texture.textureIds, layer1Mvp);

            // Draw overlay layers 2-8
            if (layerSet.bufferTextures1 != null) {
                // The view and MVP for an overlay are computed only when its tile array exists, so
                // a missing overlay costs no matrix work.
                Matrix.setLookAtM(layer2View, 0, layer2DirX * eyeX * layer2SpeedX, layer2DirY * eyeY * layer2SpeedY, cameraZ,
                        layer2DirX * eyeX * layer2SpeedX, layer2SpeedY * (layer2DirY * eyeY), 0.0f, 0.0f, 1.0f, 0.0f);
                Matrix.multiplyMM(layer2Mvp, 0, projectionMatrix, 0, layer2View, 0);
                TiledTexture current = layerSet;
                int[] textures = current.bufferTextures1;
                if (textures != null) {
                    current.draw(textures, layer2Mvp);
                }
            }
            if (layerSet.bufferTextures2 != null) {
                Matrix.setLookAtM(layer3View, 0, layer3DirX * eyeX * layer3SpeedX, layer3DirY * eyeY * layer3SpeedY, cameraZ,
                        layer3DirX * eyeX * layer3SpeedX, layer3SpeedY * (layer3DirY * eyeY), 0.0f, 0.0f, 1.0f, 0.0f);
                Matrix.multiplyMM(layer3Mvp, 0, projectionMatrix, 0, layer3View, 0);
                TiledTexture current = layerSet;
                int[] textures = current.bufferTextures2;
                if (textures != null) {
                    current.draw(textures, layer3Mvp);
                }
            }
            if (layerSet.bufferTextures3 != null) {
                Matrix.setLookAtM(layer4View, 0, layer4DirX * eyeX * layer4SpeedX, layer4DirY * eyeY * layer4SpeedY, cameraZ,
                        layer4DirX * eyeX * layer4SpeedX, layer4SpeedY * (layer4DirY * eyeY), 0.0f, 0.0f, 1.0f, 0.0f);
                Matrix.multiplyMM(layer4Mvp, 0, projectionMatrix, 0, layer4View, 0);
                TiledTexture current = layerSet;
                int[] textures = current.bufferTextures3;
                if (textures != null) {
                    current.draw(textures, layer4Mvp);
                }
            }
            if (layerSet.bufferTextures4 != null) {
                Matrix.setLookAtM(layer5View, 0, layer5DirX * eyeX * layer5SpeedX, layer5DirY * eyeY * layer5SpeedY, cameraZ,
                        layer5DirX * eyeX * layer5SpeedX, layer5SpeedY * (layer5DirY * eyeY), 0.0f, 0.0f, 1.0f, 0.0f);
                Matrix.multiplyMM(layer5Mvp, 0, projectionMatrix, 0, layer5View, 0);
                TiledTexture current = layerSet;
                int[] textures = current.bufferTextures4;
                if (textures != null) {
                    current.draw(textures, layer5Mvp);
                }
            }
            if (layerSet.bufferTextures5 != null) {
                Matrix.setLookAtM(layer6View, 0, layer6DirX * eyeX * layer6SpeedX, layer6DirY * eyeY * layer6SpeedY, cameraZ,
                        layer6DirX * eyeX * layer6SpeedX, layer6SpeedY * (layer6DirY * eyeY), 0.0f, 0.0f, 1.0f, 0.0f);
                Matrix.multiplyMM(layer6Mvp, 0, projectionMatrix, 0, layer6View, 0);
                TiledTexture current = layerSet;
                int[] textures = current.bufferTextures5;
                if (textures != null) {
                    current.draw(textures, layer6Mvp);
                }
            }
            if (layerSet.bufferTextures6 != null) {
                Matrix.setLookAtM(layer7View, 0, layer7DirX * eyeX * layer7SpeedX, layer7DirY * eyeY * layer7SpeedY, cameraZ,
                        layer7DirX * eyeX * layer7SpeedX, layer7SpeedY * (layer7DirY * eyeY), 0.0f, 0.0f, 1.0f, 0.0f);
                Matrix.multiplyMM(layer7Mvp, 0, projectionMatrix, 0, layer7View, 0);
                TiledTexture current = layerSet;
                int[] textures = current.bufferTextures6;
                if (textures != null) {
                    current.draw(textures, layer7Mvp);
                }
            }
            if (layerSet.bufferTextures7 != null) {
                // The argument order differs from the other layers, but the products are
                // identical, so layer 8 follows the same formula.
                Matrix.setLookAtM(layer8View, 0, layer8DirX * eyeX * layer8SpeedX, layer8DirY * eyeY * layer8SpeedY, cameraZ,
                        eyeX * layer8DirX * layer8SpeedX, eyeY * layer8DirY * layer8SpeedY, 0.0f, 0.0f, 1.0f, 0.0f);
                Matrix.multiplyMM(layer8Mvp, 0, projectionMatrix, 0, layer8View, 0);
                TiledTexture current = layerSet;
                int[] textures = current.bufferTextures7;
                if (textures != null) {
                    current.draw(textures, layer8Mvp);
                }
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 surface, int width, int height) {
        // Zero sizes are raised to 1 so the aspect division below never divides by zero.
        if (height == 0) {
            height = 1;
        }
        if (width == 0) {
            width = 1;
        }
        aspectRatio = (float) width / height;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        float aspect = aspectRatio;
        // The frustum's near plane is at 0.1 with half-height 0.1 and half-width aspect * 0.1, and
        // its far plane is at 2.0. Geometry outside that depth range from the eye is clipped.
        Matrix.frustumM(projectionMatrix, 0, aspect * -0.1f, aspect * 0.1f, -0.1f, 0.1f, 0.1f, 2.0f);
        // A reload is requested because loadBitmap crops and scales against aspectRatio and
        // viewHeight, which have just changed.
        needsReload = true;
        // listener must be set through setRenderer before the surface changes, before
        // applySettings and before setRange, because all three call it.
        listener.refresh();
    }

    /**
     * Compiles the texture shader and stores the program and attribute handles in static fields on
     * TiledTexture, so all instances share one program per GL context.
     */
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // GL_BLEND with premultiplied alpha (GL_ONE, GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        TiledTexture.positionHandle = GLES20.glGetAttribLocation(TiledTexture.programHandle = TextureRenderer.createProgram(TextureRenderer.loadShader(GLES20.GL_VERTEX_SHADER,
                "uniform mat4 uMVPMatrix;attribute vec4 aPosition;attribute vec2 aTexCoords;varying vec2 vTexCoords;void main(){  vTexCoords = aTexCoords;  gl_Position = uMVPMatrix * aPosition;}"),
                TextureRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER,
                "precision mediump float;uniform sampler2D uTexture;varying vec2 vTexCoords;void main(){  gl_FragColor = texture2D(uTexture, vTexCoords);}"),
                null), "aPosition");
        TiledTexture.texCoordHandle = GLES20.glGetAttribLocation(TiledTexture.programHandle, "aTexCoords");
        TiledTexture.matrixHandle = GLES20.glGetUniformLocation(TiledTexture.programHandle, "uMVPMatrix");
        TiledTexture.samplerHandle = GLES20.glGetUniformLocation(TiledTexture.programHandle, "uTexture");
        int[] values = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, values, 0);
        // The hardware's GL_MAX_TEXTURE_SIZE becomes the default tile size, so no tile exceeds
        // what a single texture can hold.
        TiledTexture.defaultTileSize = values[0];
    }

    /**
     * Frees the texture, cancels the timer and shuts down the executor. After this, the animation
     * cannot be restarted on this instance.
     */
    @Override
    public void release() {
        TiledTexture texture = layerSet;
        if (texture != null) {
            texture.release();
        }
        stopAnimationTimer();
        executor.shutdown();
    }

    @Override
    public void setRenderer(Refreshable listener) {
        // Must be called before onSurfaceChanged, applySettings or setRange, because all three
        // call refresh on this listener.
        this.listener = listener;
    }

    /**
     * A new path rebuilds the file list, reads the config and schedules a reload. The same path
     * only updates delay and range.
     */
    @Override
    public void applySettings(WallpaperConfigBase item) {
        if (!Objects.equals(currentPath, item.path)) {
            delay = 21 - item.speed;
            // setRange runs twice on a new path: first with item.range, then with the config's
            // range, which overwrites it. Each call refreshes the listener.
            setRange(item.range);
            String path = item.path;
            currentPath = path;
            ArrayList<String> list = new ArrayList<>();
            String separator = File.separator;
            // File names are fixed: 1.jpg for the base image and 2.png to 8.png for the overlays.
            list.add(path + separator + "1.jpg");
            list.add(path + separator + "2.png");
            list.add(path + separator + "3.png");
            list.add(path + separator + "4.png");
            list.add(path + separator + "5.png");
            list.add(path + separator + "6.png");
            list.add(path + separator + "7.png");
            list.add(path + separator + "8.png");
            imagePaths = list;
            String configPath = path + separator + "config.json";
            // A missing or unreadable file, or JSON that fails to parse, leaves config null, and
            // the default config is used instead.
            try {
                config = GsonUtils.fromJson(FileIOUtils.readFile2String(configPath), Wall4dConfig.class);
            } catch (Exception ignored) {
                config = null;
            }
            if (config == null) {
                config = Wall4dConfig.createDefault();
            }
            setRange(config.getRange());
            // Each layer: direction (-1 reversed, 1 normal) and movement scale per axis
            layer1DirX = config.isX1r() ? -1 : 1;
            layer1DirY = config.isY1r() ? -1 : 1;
            layer1SpeedX = config.getX1s();
            layer1SpeedY = config.getY1s();
            layer2DirX = config.isX2r() ? -1 : 1;
            layer2DirY = config.isY2r() ? -1 : 1;
            layer2SpeedX = config.getX2s();
            layer2SpeedY = config.getY2s();
            layer3DirX = config.isX3r() ? -1 : 1;
            layer3DirY = config.isY3r() ? -1 : 1;
            layer3SpeedX = config.getX3s();
            layer3SpeedY = config.getY3s();
            layer4DirX = config.isX4r() ? -1 : 1;
            layer4DirY = config.isY4r() ? -1 : 1;
            layer4SpeedX = config.getX4s();
            layer4SpeedY = config.getY4s();
            layer5DirX = config.isX5r() ? -1 : 1;
            layer5DirY = config.isY5r() ? -1 : 1;
            layer5SpeedX = config.getX5s();
            layer5SpeedY = config.getY5s();
            layer6DirX = config.isX6r() ? -1 : 1;
            layer6DirY = config.isY6r() ? -1 : 1;
            layer6SpeedX = config.getX6s();
            layer6SpeedY = config.getY6s();
            layer7DirX = config.isX7r() ? -1 : 1;
            layer7DirY = config.isY7r() ? -1 : 1;
            layer7SpeedX = config.getX7s();
            layer7SpeedY = config.getY7s();
            layer8DirX = config.isX8r() ? -1 : 1;
            layer8DirY = config.isY8r() ? -1 : 1;
            layer8SpeedX = config.getX8s();
            layer8SpeedY = config.getY8s();
            // Loading is deferred to the next drawFrame so that bitmaps are uploaded on the thread
            // that owns the GL context.
            needsReload = true;
            listener.refresh();
        } else {
            // Speed and range changes for the already-loaded wallpaper take effect without
            // reloading any images.
            delay = 21 - item.speed;
            setRange(item.range);
        }
    }

    /** Loads a layer image and crops or scales it to fit the current viewport. */
    public final Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        try {
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(path);
            bitmap = builder.submit(ScreenSize.screenWidth(), ScreenSize.screenHeight()).get();
        } catch (Exception ignored) {}
        if (bitmap == null) {
            return null;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float aspect = imageAspect = width / height;
        float viewAspect = aspectRatio;
        // Example: a 1000x3000 image on a 1080x2160 view (aspect 0.5). Then top = (3000 - 2000) /
        // 2 = 500, and the crop is 1000x2000. Since 2000 is below 2160 * 1.1 = 2376, the crop is
        // returned unscaled.
        if (aspect < viewAspect) {
            // Image is narrower than the screen: crop it vertically to the screen aspect
            imageScale = 1.0f;
            int top = (int) (height - width / viewAspect) / 2;
            Bitmap cropped = Bitmap.createBitmap(bitmap, 0, top < 0 ? 0 : top, (int) width, (int) (width / viewAspect));
            double croppedHeight = cropped.getHeight();
            int maxHeight = viewHeight;
            // A crop taller than 1.1 times the view height is scaled to exactly that height, at
            // the view's aspect ratio, and the unscaled crop is recycled.
            if (croppedHeight > maxHeight * 1.1) {
                Bitmap scaled = Bitmap.createScaledBitmap(cropped, (int) (maxHeight * 1.1 * aspectRatio), (int) (maxHeight * 1.1), true);
                cropped.recycle();
                return scaled;
            }
            return cropped;
        }
        // Images at least as wide as the view are not cropped. Only their height is capped at 1.1
        // times the view height, keeping imageAspect; for example, 3000x1500 on a 2160-pixel view
        // is under 2376 and is not scaled.
        double bitmapHeight = bitmap.getHeight();
        int maxHeight = viewHeight;
        if (bitmapHeight > maxHeight * 1.1) {
            return Bitmap.createScaledBitmap(bitmap, (int) (maxHeight * 1.1 * imageAspect), (int) (maxHeight * 1.1), true);
        }
        return Bitmap.createBitmap(bitmap);
    }

    /** Updates the image scale, horizontal pan range and camera distance. */
    public final void updateScale() {
        float zoom = this.zoom;
        if (zoom > 0.0f) {
            float aspect = imageAspect;
            float viewAspect = aspectRatio;
            if (aspect > (1.0f / (zoom * 3.0f) + 1.0f) * viewAspect) {
                imageScale = 1.0f / (zoom * 3.0f) + 1.0f;
            } else if (aspect >= viewAspect) {
                imageScale = aspect / viewAspect;
            } else {
                imageScale = 1.0f;
            }
        } else {
            imageScale = 1.0f;
        }
        float viewAspect = aspectRatio;
        panRange = (imageScale - 1.0f) * viewAspect;
        // Example: parallaxAmount 0.06 and a view aspect of 0.5 give cameraZ = 0.06 / 0.5 - 1 =
        // -0.88. A landscape aspect of 2 gives 0.12 - 1 = -0.88 as well.
        if (viewAspect < 1.0f) {
            cameraZ = parallaxAmount / viewAspect + -1.0f;
        } else {
            cameraZ = parallaxAmount * viewAspect + -1.0f;
        }
    }

    /**
     * A range of 10 gives parallaxAmount 0.06. The new value immediately feeds updateScale's
     * cameraZ, and the listener is refreshed, so the listener must already be set.
     */
    public void setRange(int range) {
        this.range = range;
        if (parallaxEnabled) {
            parallaxAmount = range * 0.003f + 0.03f;
        } else {
            parallaxAmount = 0.0f;
        }
        updateScale();
        listener.refresh();
    }

    /**
     * Because sine is bounded, each offset stays within plus or minus parallaxAmount / 3; for
     * example, 0.02 when parallaxAmount is 0.06.
     */
    public void updateOffset(float x, float y) {
        double amount = parallaxAmount;
        offsetX = (float) (Math.sin(x) * amount / 3.0);
        double amountY = parallaxAmount;
        offsetY = (float) (Math.sin(y) * amountY / 3.0);
    }

    /** Runs the pan animation about every 16 ms. */
    public void startAnimationTimer() {
        // Any running schedule is cancelled first, so repeated starts never run frameTask on two
        // schedules at once.
        stopAnimationTimer();
        if (executor.isShutdown()) {
            return;
        }
        scheduledTask = executor.scheduleAtFixedRate(frameTask, 0L, 16L, TimeUnit.MILLISECONDS);
    }

    /**
     * cancel(true) may interrupt a running frame. scheduledTask keeps the cancelled future, and
     * cancelling it again has no effect.
     */
    public void stopAnimationTimer() {
        ScheduledFuture<?> future = scheduledTask;
        if (future != null) {
            future.cancel(true);
        }
    }

    @Override
    public int getType() {
        return 0;
    }
}
