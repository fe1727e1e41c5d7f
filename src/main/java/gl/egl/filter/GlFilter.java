/*
 * Holds one shader program for drawing a texture on a quad. init compiles and links it with the GL
 * context current, and bindLocations then looks up the four named inputs. draw binds the program,
 * the matrix, two 2-float vertex arrays and the texture on unit 0, calls onDraw for extra
 * uniforms, draws four strip vertices and unbinds.
 */
package gl.egl.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import gl.util.TextureRenderer;

/**
 * Draws a texture over a quad (a 4-vertex triangle strip) with a shader pair whose inputs are
 * named position, inputTextureCoordinate, transformMatrix and inputImageTexture.
 */
public class GlFilter {
    public final String vertexShader;
    public final String fragmentShader;
    /** GL_TEXTURE_2D, or GL_TEXTURE_EXTERNAL_OES for a SurfaceTexture. */
    public int textureTarget = GLES20.GL_TEXTURE_2D;
    public int program;
    public int positionHandle, texCoordHandle, matrixHandle, samplerHandle;
    /**
     * Identity 4x4 matrix in column-major order, so without setMatrix the quad is drawn
     * untransformed.
     */
    public float[] matrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    public GlFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /** Builds the program; needs the GL context current. */
    public void init() {
        // No attribute names are bound, so bindLocations must run after linking to read where GL
        // put them; a failed compile passes 0, and a failed link leaves program at 0.
        program = TextureRenderer.createProgram(
                TextureRenderer.loadShader(GLES20.GL_VERTEX_SHADER, vertexShader),
                TextureRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader),
                null);
    }

    public void bindLocations() {
        positionHandle = GLES20.glGetAttribLocation(program, "position");
        texCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        matrixHandle = GLES20.glGetUniformLocation(program, "transformMatrix");
        samplerHandle = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    public void setMatrix(float[] matrix) {
        // Stores the array itself, so later changes to it show up in the next draw.
        this.matrix = matrix;
    }

    /** Sets the uniforms a subclass adds, after the program is in use. */
    public void onDraw() {
    }

    public void draw(int textureId, FloatBuffer positions, FloatBuffer texCoords) {
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);
        // Each buffer is rewound because glVertexAttribPointer reads from the buffer's current
        // position.
        positions.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoords.position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        GLES20.glUniform1i(samplerHandle, 0);
        onDraw();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glBindTexture(textureTarget, 0);
    }
}
