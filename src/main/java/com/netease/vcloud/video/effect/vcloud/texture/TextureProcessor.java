/*
 * Single entry point for texture work: it creates each renderer on its first request, forwards
 * calls to it, and owns the readback of framebuffer pixels into byte arrays. Readback alternates
 * between two pixel pack buffers. Each call starts a read into one buffer and maps the other,
 * which holds the read started on the previous call, so returned pixels trail by one call. If
 * mapping fails, later reads switch to synchronous glReadPixels for good. readPixels converts the
 * RGBA pixels to YUV420 unless RGBA output is asked for, and release frees the renderers and the
 * pack buffers.
 */
package com.netease.vcloud.video.effect.vcloud.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.effect.VideoEffect;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * @brief 处理分发Texture渲染请求
 */

public class TextureProcessor {

    /**
     * Starts true and is only ever set to false, when mapping a pack buffer fails.
     */
    private boolean usePbo = true;
    /**
     * readPixelsPbo rotates indices modulo 2 literally, so this count and that rotation must
     * agree.
     */
    private int pboCount = 2;
    // OpenGL ES 读取的数据，默认是byte[]
    private byte[] pixelBuffer;
    /**
     * YUV420 output at 1.5 bytes per pixel; for example, 1280x720 needs 1,382,400 bytes. The same
     * array is returned on every YUV call and overwritten by the next one.
     */
    private byte[] yuvBuffer;

    // 同步读取时使用，包装pixelBuffer
    private ByteBuffer pixelByteBuffer;

    // 渲染器类型集合
    private RotatedRenderer rotatedRenderer;
    private TextureRenderer textureRenderer;
    private PassThroughRenderer passThroughRenderer;
    private AspectFitRenderer aspectRenderer;
    private BitmapRenderer bitmapRenderer;

    // 对于OpenGL ES 标准的PBO操作，有两个buffer，避免读写冲突
    private int pboIndex;
    /**
     * Pack buffer ids; null until the first PBO read and again after release.
     */
    private int[] pboIds;

    /**
     * 旋转Texture
     *
     * @param sourceFrameBuffer 纹理绑定的帧缓冲区对象
     * @param sourceTextureId   源纹理id
     * @param width             源纹理宽度
     * @param height            源纹理高度
     * @param degree            顺时针旋转角度
     * @return 旋转后的纹理
     */
    public VideoEffect.TextureData renderRotated(int sourceFrameBuffer, int sourceTextureId, int width, int height, int degree) {
        // Created on first use and then reused, keeping its output framebuffer and cached rotation
        // across calls.
        if (rotatedRenderer == null) {
            rotatedRenderer = new RotatedRenderer();
        }

        return rotatedRenderer.renderRotated(sourceFrameBuffer, sourceTextureId, width, height, degree);
    }

    /**
     * 原样渲染
     *
     * @param frameBuffer 帧缓冲区对象
     * @param textureId   纹理id
     * @param width       纹理宽度
     * @param height      纹理高度
     * @return 处理后的纹理
     */
    public VideoEffect.TextureData render(int frameBuffer, int textureId, int width, int height) {
        if (textureRenderer == null) {
            textureRenderer = new TextureRenderer();
        }
        return textureRenderer.draw(frameBuffer, textureId, width, height);
    }

    /**
     * 尺寸不一致时的渲染方式
     *
     * @param frameBuffer 帧缓冲区对象
     * @param textureId   纹理id
     * @param srcWidth    原纹理宽度
     * @param srcHeight   原纹理高度
     * @param dstWidth    目标纹理宽度
     * @param dstHeight   目标纹理高度
     * @param scaleMode   缩放模式，1 铺满裁剪，2 完整显示留黑边
     * @return 处理后的纹理
     */
    public VideoEffect.TextureData renderAspect(int frameBuffer, int textureId, int srcWidth, int srcHeight,
                                                int dstWidth, int dstHeight, int scaleMode) {
        if (aspectRenderer == null) {
            aspectRenderer = new AspectFitRenderer();
        }
        return aspectRenderer.renderScaled(frameBuffer, textureId, srcWidth, srcHeight, dstWidth, dstHeight, scaleMode);
    }

    /**
     * 渲染Bitmap，会叠加到纹理上
     *
     * @param frameBuffer 帧缓冲区对象
     * @param textureId   纹理id
     * @param width       纹理宽度
     * @param height      纹理高度
     * @param bitmap      要显示的bitmap
     * @param posx        显示区域位置 x
     * @param posy        显示区域位置 y
     * @return 返回叠加后的纹理
     */
    public VideoEffect.TextureData renderBitmap(int frameBuffer, int textureId, int width, int height,
                                                Bitmap bitmap, int posx, int posy) {
        if (bitmapRenderer == null) {
            bitmapRenderer = new BitmapRenderer();
        }

        return bitmapRenderer.draw(frameBuffer, textureId, width, height, bitmap, posx, posy);
    }

    /**
     * 释放资源
     */
    public void release() {
        if (rotatedRenderer != null) {
            rotatedRenderer.release();
            rotatedRenderer = null;
        }

        if (textureRenderer != null) {
            textureRenderer.release();
            textureRenderer = null;
        }

        if (passThroughRenderer != null) {
            passThroughRenderer.release();
            passThroughRenderer = null;
        }

        if (aspectRenderer != null) {
            aspectRenderer.release();
            aspectRenderer = null;
        }

        if (bitmapRenderer != null) {
            bitmapRenderer.release();
            bitmapRenderer = null;
        }

        // Deletes the pack buffers but keeps the pixel arrays.
        if (pboIds != null) {
            GLES30.glDeleteBuffers(pboCount, IntBuffer.wrap(pboIds));
            pboIds = null;
        }
    }

    // 先分配PBO
    private void allocatePbos(int width, int height) {
        // 移除旧的PBO
        if (pboIds != null) {
            GLES30.glDeleteBuffers(pboCount, IntBuffer.wrap(pboIds));
        }

        // 创建两个PBO，轮替写入数据
        IntBuffer pboBuf = IntBuffer.allocate(pboCount);
        GLES30.glGenBuffers(pboCount, pboBuf);
        // IntBuffer.allocate is backed by a heap array, so array() exposes the ids glGenBuffers
        // wrote.
        pboIds = pboBuf.array();

        for (int i = 0; i < pboIds.length; i++) {
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[i]);
            // Each buffer holds one full RGBA frame of width*4*height bytes, allocated without
            // initial data.
            GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, width * 4 * height, null, GLES30.GL_DYNAMIC_READ);
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        }
    }

    // 使用PBO绑定读取像素点
    private void readPixelsPbo(int width, int height) {
        // 分配数组
        if (pboIds == null || pixelBuffer == null || pixelBuffer.length != width * height * 4) {
            // Reallocates only when the byte count changes, so 640x480 and 480x640 share buffers
            // because both need 1,228,800 bytes.
            pixelBuffer = new byte[width * height * 4];
            yuvBuffer = new byte[width * height * 3 / 2];

            allocatePbos(width, height);
        }

        // 获得不同的buffer，同时完成设置和读取
        pboIndex = (pboIndex + 1) % 2;
        // Example: pboIndex moves from 0 to 1 and nextIndex is 0, so this frame is read into
        // buffer 1 while buffer 0, read on the previous call, is mapped.
        int nextIndex = (pboIndex + 1) % 2;

        // Reads from the framebuffer's first color attachment, which readPixels bound just before.
        GLES30.glReadBuffer(GLES30.GL_COLOR_ATTACHMENT0);

        // PBO异步读取像素
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[pboIndex]);

        // Issued while buffer pboIndex is bound as the pack target, so GL writes the pixels into
        // that buffer and not into client memory.
        VideoEffect.glReadPixelsPBO(0, 0, width, height,
                GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE);

        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[nextIndex]);

        // 可能耗时很久
        Buffer bitmapBuffer = GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0,
                width * height * 4, GLES30.GL_MAP_READ_BIT);

        // 映射失败时，将usePbo置为false，之后改用glReadPixels同步读取
        if (bitmapBuffer != null) {
            // Copies one full RGBA frame out of the mapped buffer into pixelBuffer.
            ByteBuffer tempBuffer = (ByteBuffer) bitmapBuffer;
            tempBuffer.order(ByteOrder.nativeOrder()).get(pixelBuffer, 0, width * height * 4);
        } else {
            AbstractLog.e("TextureEditor", "this device is not support PBO so use glReadPixels");
            // On failure pixelBuffer keeps its earlier contents for this call; later calls take
            // readPixelsSync.
            usePbo = false;
        }

        GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }

    // 使用同步方式读取像素点，兼容所有硬件
    private void readPixelsSync(int width, int height) {
        // Wraps the pixelBuffer that an earlier PBO read allocated, so glReadPixels writes
        // straight into that array.
        if (pixelByteBuffer == null) pixelByteBuffer = ByteBuffer.wrap(pixelBuffer);

        // Rewinds so each read fills the array from byte 0.
        pixelByteBuffer.position(0);
        GLES30.glReadPixels(0, 0, width, height,
                GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, pixelByteBuffer);
    }

    /**
     * 读取帧缓冲区的像素
     *
     * @param frameBuffer 帧缓冲区对象
     * @param width       纹理宽度
     * @param height      纹理高度
     * @param format      输出格式，为null或YUV420时输出YUV420
     * @return YUV420或RGBA格式的数组
     */
    public byte[] readPixels(int frameBuffer, int width, int height, VideoEffect.DataFormat format) {
        // 绑定帧缓冲区后才能读取到像素点
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frameBuffer);

        if (usePbo) {
            readPixelsPbo(width, height);
        } else {
            readPixelsSync(width, height);
        }

        // Restores the default framebuffer after reading.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);

        // null and YUV420 give the converted yuvBuffer; any other format returns the raw RGBA
        // pixelBuffer. Either array is reused by the next call, so callers must copy data they
        // keep.
        if (format == null || format == VideoEffect.DataFormat.YUV420) {
            VideoEffect.TOYUV(pixelBuffer, VideoEffect.DataFormat.RGBA.ordinal(),
                    width, height, 0, yuvBuffer, width, height);
            return yuvBuffer;
        } else {
            return pixelBuffer;
        }
    }

}
