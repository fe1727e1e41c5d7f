/*
 * A GlFilter whose fragment shader samples an external OES texture and shifts each sample along
 * the direction from the touch centre by a damped sine wave. On the CPU side, each onDraw only
 * feeds the centre and the seconds since the last touch into two uniforms. bindLocations must run
 * after the program is built, so that both handles are valid before onDraw uses them.
 */
package app.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.SystemClock;

import gl.egl.filter.GlFilter;

/**
 * Draws a video frame (an external OES texture) with a ripple spreading from the last touch
 * position, given as fractions of the screen; the ripple fades out over a few seconds.
 */
public class RippleFilter extends GlFilter {
    public float touchX = 0.5f, touchY = 0.5f;
    /**
     * -1 means no touch yet. onDraw then sends time -1, which the shader turns into no
     * displacement.
     */
    public long touchTime = -1;
    public int centerHandle, timeHandle;

    public RippleFilter() {
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "uniform mat4 transformMatrix;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform samplerExternalOES inputImageTexture;\n" +
                        "uniform vec2 center;\n" +
                        "uniform float time;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    vec2 d = textureCoordinate - center;\n" +
                        "    float dist = length(d);\n" +
                        "    float wave = time < 0.0 || dist < 0.001 ? 0.0 : 0.01 * sin(dist * 60.0 - time * 10.0) * exp(-time);\n" +
                        "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate + (dist < 0.001 ? vec2(0.0) : d / dist * wave));\n" +
                        "}");
        // Matches the samplerExternalOES input that the fragment shader declares.
        textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    public void bindLocations() {
        super.bindLocations();
        // Looked up on the linked program. A name the shader does not use yields -1, and the
        // uniform calls on that handle are then ignored.
        centerHandle = GLES20.glGetUniformLocation(program, "center");
        timeHandle = GLES20.glGetUniformLocation(program, "time");
    }

    /** Starts a ripple at (x, y), fractions of the screen width and height from the top left. */
    public void setTouchPosition(float x, float y) {
        touchX = x;
        touchY = y;
        // uptimeMillis is monotonic, so the elapsed time cannot go negative.
        touchTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onDraw() {
        GLES20.glUniform2f(centerHandle, touchX, touchY);
        // The time is sent in seconds. For example, 2.5 s after a touch the amplitude is
        // 0.01·exp(-2.5) ≈ 0.0008 of the texture, so the ripple has almost faded.
        GLES20.glUniform1f(timeHandle, touchTime < 0 ? -1f : (SystemClock.uptimeMillis() - touchTime) / 1000f);
    }
}
