/*
 * Stand-in for the NetEase video SDK's GL helper (com.netease.vcloud.video.effect.vcloud.core.GLHelper),
 * which is not available: the buffers of a full-screen quad and its vertex attributes.
 */
package com.netease.vcloud.video.effect.vcloud.core;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A quad covering the view, with texture coordinates turned by 0, 90, 180 or 270 degrees.
 */
public final class GLHelper {

    private static final float[] SHAPE = {-1f, 1f, -1f, -1f, 1f, -1f, 1f, 1f};
    private static final float[] TEXTURE = {0f, 1f, 0f, 0f, 1f, 0f, 1f, 1f};
    private static final short[] INDICES = {0, 1, 2, 0, 2, 3};

    private GLHelper() {
    }

    public static FloatBuffer getShapeVerticesBuffer() {
        return floats(SHAPE);
    }

    public static ShortBuffer getDrawIndecesBuffer() {
        ShortBuffer buffer = ByteBuffer.allocateDirect(INDICES.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(INDICES);
        buffer.position(0);
        return buffer;
    }

    /** The texture coordinates of the quad, turned by the rotation in degrees. */
    public static FloatBuffer getTextureVerticesBuffer(int rotation) {
        int steps = ((rotation % 360) + 360) % 360 / 90;
        float[] turned = new float[TEXTURE.length];
        for (int i = 0; i < 4; i++) {
            int from = (i + steps) % 4;
            turned[i * 2] = TEXTURE[from * 2];
            turned[i * 2 + 1] = TEXTURE[from * 2 + 1];
        }
        return floats(turned);
    }

    public static void enableVertex(int positionLocation, int texCoordLocation, FloatBuffer shape, FloatBuffer texture) {
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, shape);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texture);
    }

    public static void disableVertex(int positionLocation, int texCoordLocation) {
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }
}
