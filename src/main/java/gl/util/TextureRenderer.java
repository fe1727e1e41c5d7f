package gl.util;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Shader and program helpers for the GL renderers.
 */
public class TextureRenderer {

    /**
     * Compiles a shader of the given type (GL_VERTEX_SHADER or GL_FRAGMENT_SHADER). Returns 0 when
     * it does not compile.
     */
    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e("TextureRenderer", "shader: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Links the two shaders into a program, binding the given attributes (may be null) to
     * locations 0, 1, ... in order. Returns 0 when it does not link.
     */
    public static int createProgram(int vertexShader, int fragmentShader, String[] attributes) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        if (attributes != null) {
            for (int i = 0; i < attributes.length; i++) {
                GLES20.glBindAttribLocation(program, i, attributes[i]);
            }
        }
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e("TextureRenderer", "program: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
