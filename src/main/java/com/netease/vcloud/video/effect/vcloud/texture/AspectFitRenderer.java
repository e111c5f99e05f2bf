/*
 * Draws a source texture into an output framebuffer of display size, reshaping the output quad so
 * the source's aspect ratio is kept. Mode 1 fills the whole output and crops what overflows, and
 * mode 2 shows the whole source with black bars; any other mode, or equal aspect ratios, keeps the
 * full-screen quad. renderScaled runs the shared setup and creates the index and
 * texture-coordinate buffers once. It resizes the output when the display size changes and
 * rebuilds the vertices only when the display or source size differs from the cached one, then
 * hands off to drawFrame.
 */
package com.netease.vcloud.video.effect.vcloud.texture;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.core.GLHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * @brief 黑边效果
 */

public class AspectFitRenderer extends BaseRenderer {

    /**
     * Full-screen quad in clip space as x,y pairs: top-left, bottom-left, bottom-right, top-right.
     * Even indices are x and odd indices are y, which the scaling below relies on.
     */
    private float[] baseVertices = new float[] {
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f,
            1.0f, 1.0f,
    };

    /**
     * Source size the current vertices were built for; it starts at 0, so the first call with a
     * nonzero source rebuilds the vertices.
     */
    private float sourceWidth;
    private float sourceHeight;

    public VideoEffect.TextureData renderScaled(
            int sourceFrameBuffer,
            int sourceTextureId,
            int sourceWidth,
            int sourceHeight,
            int displayWidth,
            int displayHeight,
            int fitMode) {
        setup(sourceFrameBuffer);

        if (textureVertices == null) {
            // 首次调用时初始化索引和纹理坐标
            drawIndices = GLHelper.getDrawIndecesBuffer();
            textureVertices = GLHelper.getTextureVerticesBuffer(0);
        }

        if (displayWidth != currentWidth || displayHeight != currentHeight) {
            resize(displayWidth, displayHeight);
        }

        // The cached source size is compared as well, so a new source size on an unchanged display
        // still rebuilds the vertices.
        if (displayWidth != currentWidth || displayHeight != currentHeight ||
                sourceWidth != this.sourceWidth || sourceHeight != this.sourceHeight) {
            fitVertices(sourceWidth, sourceHeight, displayWidth, displayHeight, fitMode);
        }

        // 进行Frame Buffer输出和绘制
        return drawFrame(sourceTextureId, displayWidth, displayHeight);
    }


    /**
     * Works from a fresh copy of baseVertices, so scale factors never build up from one call to
     * the next.
     */
    private void fitVertices(float sourceWidth, float sourceHeight,
                             float dstWidth, float dstHeight, int mode) {
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;

        // 源宽高比与目标宽高比
        float aWidth = sourceWidth / sourceHeight;
        float bWidth = dstWidth / dstHeight;

        float[] newVertices = Arrays.copyOf(baseVertices, baseVertices.length);

        // Cross-multiplying avoids float rounding in the ratio test. For example, 1280x720 into
        // 1920x1080 gives 1280*1080 == 720*1920, so the quad is left unchanged.
        if (sourceWidth * dstHeight == sourceHeight * dstWidth) {
            // 宽高比一致，不需要调整顶点
            mode = 0;
        }

        // Fill example: a 4:3 source (1.333) into 16:9 (1.778) gives aWidth < bWidth and ar =
        // 1.333, so y grows to ±1.333 and the rows past ±1 are clipped.
        if (mode == 1) {
            // 铺满：放大顶点，超出部分被裁剪

            if (aWidth < bWidth) {
                // 拉升y
                float ar = (bWidth / aWidth);
                newVertices[1] *= ar;
                newVertices[3] *= ar;
                newVertices[5] *= ar;
                newVertices[7] = newVertices[7] * ar;
            } else {
                // 拉升x
                float ar = (aWidth / bWidth);
                newVertices[0] *= ar;
                newVertices[2] *= ar;
                newVertices[4] *= ar;
                newVertices[6] = newVertices[6] * ar;
            }

        } else if (mode == 2) {
            // 完整显示：缩小顶点，空白处留黑边

            if (aWidth < bWidth) {
                // Fit example: the same 4:3 into 16:9 gives ar = 0.75, so x shrinks to ±0.75 and
                // bars are left at both sides.
                float ar = aWidth / bWidth;
                newVertices[0] *= ar;
                newVertices[2] *= ar;
                newVertices[4] *= ar;
                newVertices[6] = newVertices[6] * ar;
            } else {
                float ar = bWidth / aWidth;
                newVertices[1] *= ar;
                newVertices[3] *= ar;
                newVertices[5] *= ar;
                newVertices[7] = newVertices[7] * ar;
            }
        }

        // 最后更新shape vertice
        FloatBuffer vertices = ByteBuffer.allocateDirect(newVertices.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Uses a direct buffer in native byte order so GL can read the floats. The position is
        // reset so drawing starts at the first vertex, and a new buffer replaces shapeVertices on
        // every rebuild.
        vertices.put(newVertices);
        ((Buffer) vertices).position(0);
        shapeVertices =  vertices;
    }
}
