/*
 * Stand-in for the NetEase video SDK's base renderer
 * (com.netease.vcloud.video.effect.vcloud.texture.BaseRenderer), which is not available: draws a
 * source texture on a quad into a frame buffer with a texture of its own.
 */
package com.netease.vcloud.video.effect.vcloud.texture;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.core.GLHelper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Renders a texture into its output texture; must run on a thread with a current GL context.
 */
public class BaseRenderer {

    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\nvoid main() {\n  gl_Position = aPosition;\n  vTexCoord = aTexCoord;\n}\n";
    private static final String FRAGMENT_SHADER_2D = "precision mediump float;\nvarying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\nvoid main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";
    private static final String FRAGMENT_SHADER_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vTexCoord;\nuniform samplerExternalOES uTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";

    protected final Object lock = new Object();
    protected FloatBuffer shapeVertices;
    protected FloatBuffer textureVertices;
    protected ShortBuffer drawIndices;
    protected int currentWidth;
    protected int currentHeight;
    protected int frameBuffer;
    protected int outputTextureId;
    protected int program;
    protected int positionLocation;
    protected int texCoordLocation;
    protected int textureLocation;
    private int textureTarget = GLES20.GL_TEXTURE_2D;

    /**
     * Builds the program for the texture target (GL_TEXTURE_2D, or an external OES texture),
     * once.
     */
    public void setup(int target) {
        if (program != 0) {
            return;
        }
        textureTarget = target == GLES11Ext.GL_TEXTURE_EXTERNAL_OES ? target : GLES20.GL_TEXTURE_2D;
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER,
                textureTarget == GLES20.GL_TEXTURE_2D ? FRAGMENT_SHADER_2D : FRAGMENT_SHADER_OES));
        GLES20.glLinkProgram(program);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
        textureLocation = GLES20.glGetUniformLocation(program, "uTexture");
        if (shapeVertices == null) {
            shapeVertices = GLHelper.getShapeVerticesBuffer();
        }
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** Makes the output texture and frame buffer of the size. */
    public void resize(int width, int height) {
        deleteTarget();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        outputTextureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outputTextureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                outputTextureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        currentWidth = width;
        currentHeight = height;
    }

    /** Draws the texture over the whole bound frame buffer. */
    protected void bindTexture(int textureId) {
        GLES20.glViewport(0, 0, currentWidth, currentHeight);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        GLES20.glUniform1i(textureLocation, 0);
        synchronized (lock) {
            GLHelper.enableVertex(positionLocation, texCoordLocation, shapeVertices, textureVertices);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawIndices.limit(), GLES20.GL_UNSIGNED_SHORT, drawIndices);
        }
        GLHelper.disableVertex(positionLocation, texCoordLocation);
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glUseProgram(0);
    }

    /** Renders the texture into the output texture and returns it. */
    public VideoEffect.TextureData drawFrame(int textureId, int width, int height) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        bindTexture(textureId);
        GLES20.glFinish();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        VideoEffect.TextureData data = new VideoEffect.TextureData();
        data.textureId = outputTextureId;
        data.frameBuffer = frameBuffer;
        data.width = width;
        data.height = height;
        return data;
    }

    private void deleteTarget() {
        if (frameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            frameBuffer = 0;
        }
        if (outputTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{outputTextureId}, 0);
            outputTextureId = 0;
        }
    }

    public void release() {
        deleteTarget();
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
