/*
 * Two threads touch this renderer. The GL thread runs onSurfaceCreated, onSurfaceChanged and
 * drawFrame. Player setup is posted to the main thread through mainHandler, and setActive and
 * applySettings change the player and its settings. surfaceTexture is volatile because it is
 * created on the GL thread and read by startPlayer and drawFrame. Playback needs both a non-empty
 * path and that texture, so startPlayer does nothing until applySettings has set the path and
 * onSurfaceCreated has made the texture.
 */
package app.playback;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import java.nio.FloatBuffer;
import java.util.Objects;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.filter.RippleFilter;
import app.settings.WallpaperConfigBase;
import app.util.GlUtil;
import app.view.Refreshable;
import gl.egl.filter.GlFilter;

/**
 * Plays the wallpaper's video file in a looping MediaPlayer into a SurfaceTexture and draws each
 * new frame full-screen through the drawer. It plays while active and pauses otherwise.
 */
public class VideoRenderer extends BaseRenderer {
    public final Context context;
    public Refreshable renderCallback;
    /**
     * Updated even while no player exists, so the wanted play state is kept until a player is
     * ready.
     */
    public volatile boolean playing;
    public GlFilter drawer = new RippleFilter();
    public MediaPlayer mediaPlayer;
    public volatile SurfaceTexture surfaceTexture;
    public Surface surface;
    public int textureId;
    public String path;
    public boolean voice;
    public int volume = 100;
    /**
     * Both buffers are built once from the shared coordinate arrays and reused for every frame.
     */
    public final FloatBuffer vertexBuffer = floatBuffer(FilterImageRenderer.VERTEX_COORDS);
    public final FloatBuffer texCoordBuffer = floatBuffer(FilterImageRenderer.TEXTURE_COORDS);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VideoRenderer(Context context) {
        super(context);
        this.context = context;
    }

    public static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = GlUtil.createFloatBuffer(values.length);
        // put leaves the position at the end, and resetting it to 0 lets GL read from the first
        // value.
        buffer.put(values).position(0);
        return buffer;
    }

    @Override
    public void drawFrame(GL10 gl10) {
        // Read once into a local, because release can set the field to null while a frame is being
        // drawn.
        SurfaceTexture texture = surfaceTexture;
        if (texture != null) {
            try {
                // Latches the newest decoded video frame into textureId. If this throws, the error
                // is printed and the frame still draws with whatever the texture holds.
                texture.updateTexImage();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        drawer.draw(textureId, vertexBuffer, texCoordBuffer);
    }

    @Override
    public int getType() {
        return 0;
    }

    /** Makes the external texture and its SurfaceTexture, then (re)starts the player on the main thread. */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        // External textures are bound to GL_TEXTURE_EXTERNAL_OES and allow only linear or nearest
        // filtering with clamp-to-edge wrapping, which are set here.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        SurfaceTexture texture = new SurfaceTexture(textureId);
        texture.setOnFrameAvailableListener(new FrameAvailableListener(this));
        // Published only after the frame listener is attached, so startPlayer never sees a texture
        // without one.
        surfaceTexture = texture;
        // init and bindLocations need the GL context current on this thread, and bindLocations
        // must come after init so the program exists.
        drawer.init();
        drawer.bindLocations();
        // Posted rather than run here, so the player setup happens on the main thread once the
        // texture exists.
        mainHandler.post(new PlaybackRunnable(this));
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void release() {
        releasePlayer();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public void setRenderer(Refreshable renderer) {
        renderCallback = renderer;
    }

    /** Plays while active, pauses otherwise. */
    @Override
    public void setActive(boolean active, boolean visible) {
        // The flag is written before the null check, so it is kept even when there is no player
        // yet.
        playing = active;
        MediaPlayer player = mediaPlayer;
        if (player == null) {
            return;
        }
        try {
            // start or pause is called only when the state changes, so repeated calls with the
            // same flag do nothing.
            if (active && !player.isPlaying()) {
                player.start();
            } else if (!active && player.isPlaying()) {
                player.pause();
            }
        } catch (IllegalStateException e) {
            // not prepared yet: PlaybackPreparedListener follows playing
        }
    }

    /** A new path restarts the player; voice and volume apply to the running one. */
    @Override
    public void applySettings(WallpaperConfigBase settings) {
        voice = settings.voice;
        volume = settings.volume;
        // Objects.equals counts two nulls as equal, so an unchanged null path does not restart
        // anything.
        if (!Objects.equals(path, settings.path)) {
            path = settings.path;
            // Runs on the calling thread, unlike the posted run in onSurfaceCreated.
            new PlaybackRunnable(this).run();
        } else if (mediaPlayer != null) {
            setVolume(mediaPlayer);
        }
    }

    public void setVolume(MediaPlayer player) {
        // The level is a fraction from 0 to 1. With voice on and volume 60, both channels get 0.6.
        // With voice off, the level is 0 whatever the volume.
        float level = voice ? volume / 100f : 0f;
        player.setVolume(level, level);
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            // The player is released before its Surface, so it is no longer rendering into it when
            // the Surface goes.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /** Needs a path and the SurfaceTexture; until both exist nothing plays. */
    public void startPlayer(Context context) {
        SurfaceTexture texture = surfaceTexture;
        if (TextUtils.isEmpty(path) || texture == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // The Surface wraps the shared SurfaceTexture and is kept in a field so releasePlayer
            // can free it.
            surface = new Surface(texture);
            player.setSurface(surface);
            player.setLooping(true);
            setVolume(player);
            player.setOnPreparedListener(new PlaybackPreparedListener(this));
            player.setOnErrorListener(new PlaybackErrorListener(this));
            // Preparation runs asynchronously, and the player starts only through the prepared
            // callback or a later setActive.
            player.prepareAsync();
            // Assigned only after every setup call has succeeded. If any call throws, the
            // half-built player is released and mediaPlayer keeps its previous value.
            mediaPlayer = player;
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
        }
    }
}
