/*
 * Copies a source texture into this renderer's own framebuffer at source size, then alpha-blends a
 * bitmap over a rectangle starting at posx,posy. The bitmap is uploaded as a GL texture and drawn
 * with a second BaseRenderer, whose shader program and vertex buffers serve only the overlay pass.
 * Swapping the bitmap and uploading it happen under the inherited lock, which also guards the
 * overlay's vertex setup. release frees the helper renderer and the overlay texture before the
 * base resources.
 */
package com.netease.vcloud.video.effect.vcloud.texture;

import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.opengl.GLUtils;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.core.GLHelper;

/**
 * @brief 将一张位图与纹理合并的渲染器
 */

public class BitmapRenderer extends BaseRenderer {

    // 叠加的位图
    private Bitmap overlayBitmap;

    // 负责渲染Bitmap
    private BaseRenderer baseRenderer;

    // 叠加的纹理id
    private int bitmapTextureId = -1;

    /**
     * 将指定的位图叠加的指定位置
     *
     * @param sourceFrameBuffer 帧缓冲区
     * @param sourceTextureId   纹理id
     * @param sourceWidth       纹理宽度
     * @param sourceHeight      纹理高度
     * @param bitmap            要叠加的位图
     * @param posx              bitmap显示区域左下角位置x
     * @param posy              bitmap显示区域左下角位置y
     * @return 返回纹理数据
     */
    public VideoEffect.TextureData
    draw(int sourceFrameBuffer, int sourceTextureId, int sourceWidth, int sourceHeight,
         Bitmap bitmap, int posx, int posy) {

        // A null helper marks the first call, so setup and buffer creation run only once for this
        // renderer.
        if (baseRenderer == null) {
            // 开启渲染通道，加载着色器脚本，获取变量位置句柄
            setup(sourceFrameBuffer);

            shapeVertices = GLHelper.getShapeVerticesBuffer();
            drawIndices = GLHelper.getDrawIndecesBuffer();
            textureVertices = GLHelper.getTextureVerticesBuffer(0);

            baseRenderer = new BaseRenderer();
            baseRenderer.setup(GLES30.GL_TEXTURE_2D);
            baseRenderer.shapeVertices = GLHelper.getShapeVerticesBuffer();
            baseRenderer.drawIndices = GLHelper.getDrawIndecesBuffer();
            baseRenderer.textureVertices = GLHelper.getTextureVerticesBuffer(0);
        }

        synchronized (lock) {
            // Compares object references only, so drawing new pixels into the same Bitmap instance
            // does not upload it again.
            if (overlayBitmap != bitmap) {
                bitmapTextureId = uploadTexture(bitmap);
            }

            overlayBitmap = bitmap;
        }

        // The output always has the source size; the overlay does not change it.
        if (sourceWidth != currentWidth || sourceHeight != currentHeight) {
            resize(sourceWidth, sourceHeight);
        }

        // Draws into this renderer's framebuffer: the source texture first, then the overlay
        // blended on top.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frameBuffer);

        // 进行纹理输出和绘制
        bindTexture(sourceTextureId);

        drawOverlay(posx, posy);

        // 等待绘制完成
        GLES30.glFinish();

        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);

        // The result points at this renderer's output texture and framebuffer, which the next draw
        // call overwrites.
        VideoEffect.TextureData textureData = new VideoEffect.TextureData();
        textureData.textureId = outputTextureId;
        textureData.frameBuffer = frameBuffer;
        textureData.width = sourceWidth;
        textureData.height = sourceHeight;

        return textureData;
    }

    @Override
    public void release() {
        if (baseRenderer != null) {
            baseRenderer.release();
            baseRenderer = null;
        }
        overlayBitmap = null;

        // Deletes the overlay texture once the helper renderer is gone and before the base class
        // frees its own objects.
        GLES30.glDeleteTextures(1, new int[]{ bitmapTextureId }, 0);

        super.release();
    }

    // 将要显示的位图创建成纹理
    private int uploadTexture(Bitmap bitmap) {
        // Frees the previous overlay texture, so at most one is held at a time.
        if (bitmapTextureId != -1) {
            GLES30.glDeleteTextures(1, new int[]{ bitmapTextureId }, 0);
        }

        int[] bitmapTextureIds = new int[1];

        GLES30.glGenTextures(1, bitmapTextureIds, 0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, bitmapTextureIds[0]);
        // Nearest filtering when minifying, linear when magnifying, and edges clamped so no texels
        // wrap around at the borders.
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_NEAREST);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
        // Uploads the bitmap as mip level 0, taking its size and format from the Bitmap.
        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);

        return bitmapTextureIds[0];
    }

    private void drawOverlay(int posx, int posy) {
        if (baseRenderer != null) {
            // The viewport maps the full quad onto a rectangle the size of the bitmap, so it is
            // drawn 1:1 in pixels with the origin at bottom-left. For example, a 200x100 bitmap at
            // (10,20) covers x 10..209 and y 20..119. overlayBitmap must be non-null here.
            GLES30.glViewport(posx, posy, overlayBitmap.getWidth(), overlayBitmap.getHeight());

            GLES30.glDisable(GLES30.GL_DEPTH_TEST);

            // 开启混合模式，因为叠加的bitmap可能是Alpha通道
            GLES30.glEnable(GLES30.GL_BLEND);
            // Standard alpha blending: result = src*srcAlpha + dst*(1-srcAlpha), so transparent
            // bitmap pixels keep the frame underneath.
            GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA);

            // 使用位图渲染器的着色器程序
            GLES30.glUseProgram(baseRenderer.program);

            // 设置渲染对象
            GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, bitmapTextureId);

            // Points the helper's sampler at texture unit 0, where the bitmap texture was just
            // bound.
            GLES30.glUniform1i(baseRenderer.textureLocation, 0);

            synchronized(lock) {
                GLHelper.enableVertex(baseRenderer.positionLocation, baseRenderer.texCoordLocation, baseRenderer.shapeVertices, baseRenderer.textureVertices);
            }

            // The index count comes from the limit of the helper's index buffer.
            GLES30.glDrawElements(GLES30.GL_TRIANGLES, baseRenderer.drawIndices.limit(), GLES30.GL_UNSIGNED_SHORT, baseRenderer.drawIndices);

            GLHelper.disableVertex(baseRenderer.positionLocation, baseRenderer.texCoordLocation);
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
            GLES30.glUseProgram(0);
            GLES30.glDisable(GLES30.GL_BLEND);

            // Restores the full output viewport so later draws into this framebuffer cover the
            // whole frame again.
            GLES30.glViewport(0, 0, currentWidth, currentHeight);
        }
    }

}
