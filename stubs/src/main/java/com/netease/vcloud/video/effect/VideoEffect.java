/*
 * Stand-in for the NetEase video SDK's effect entry (com.netease.vcloud.video.effect.VideoEffect),
 * which is not available: its texture result, pixel formats, the read-back into a pixel buffer
 * object and the RGBA to I420 conversion.
 */
package com.netease.vcloud.video.effect;

import android.opengl.GLES30;

/**
 * Texture and pixel helpers of the video effects.
 */
public final class VideoEffect {

    private VideoEffect() {
    }

    /**
     * A rendered texture and the frame buffer it is attached to.
     */
    public static class TextureData {
        public int textureId;
        public int frameBuffer;
        public int width;
        public int height;
    }

    /**
     * Pixel layouts.
     */
    public enum DataFormat {
        YUV420,
        RGBA
    }

    /** Reads the bound frame buffer into the bound pixel pack buffer. */
    public static void glReadPixelsPBO(int x, int y, int width, int height, int format, int type) {
        GLES30.glReadPixels(x, y, width, height, format, type, 0);
    }

    /**
     * Converts RGBA pixels (srcFormat DataFormat.RGBA) into I420; the destination size must equal
     * the source size. Returns 0, or -1 for another format or size.
     */
    public static int TOYUV(byte[] src, int srcFormat, int width, int height, int rotation, byte[] dst,
                            int dstWidth, int dstHeight) {
        if (srcFormat != DataFormat.RGBA.ordinal() || dstWidth != width || dstHeight != height) {
            return -1;
        }
        int frame = width * height;
        int uIndex = frame;
        int vIndex = frame + frame / 4;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int p = (j * width + i) * 4;
                int r = src[p] & 0xff;
                int g = src[p + 1] & 0xff;
                int b = src[p + 2] & 0xff;
                dst[j * width + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (j % 2 == 0 && i % 2 == 0) {
                    dst[uIndex++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    dst[vIndex++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return 0;
    }
}
