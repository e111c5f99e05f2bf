/*
 * Renders a source texture into an output framebuffer rotated clockwise by 90, 180 or 270 degrees,
 * choosing texture coordinates for the angle. It rebuilds the vertex, index and texture-coordinate
 * buffers only when the angle changes. For 90 and 270 it swaps the output width and height,
 * resizing the output when that size differs, before drawing.
 */
package com.netease.vcloud.video.effect.vcloud.texture;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.core.GLHelper;

/**
 * @brief 旋转渲染器
 */

public class RotatedRenderer extends BaseRenderer {

    /**
     * Last angle the buffers were built for; -1 matches no angle, so the first call always builds
     * them.
     */
    private int rotation = -1;

    /**
     * 将纹理旋转90、180、270度
     *
     * @param sourceFrameBuffer 源帧缓冲区对象
     * @param sourceTextureId   源纹理id
     * @param sourceWidth       源纹理宽度
     * @param sourceHeight      源纹理高度
     * @param newRotation       新的顺时针旋转角度，可以是90、180、270
     * @return 返回旋转后的纹理数据
     */
    public VideoEffect.TextureData renderRotated(
            int sourceFrameBuffer,
            int sourceTextureId,
            int sourceWidth,
            int sourceHeight,
            int newRotation) {
        // 开启渲染通道，加载着色器脚本，获取变量位置句柄
        setup(sourceFrameBuffer);

        // 如果旋转的角度不一样，则重新计算顶点坐标和纹理坐标
        synchronized(lock){
            if (rotation != newRotation) {
                shapeVertices = GLHelper.getShapeVerticesBuffer();
                drawIndices = GLHelper.getDrawIndecesBuffer();
                textureVertices = GLHelper.getTextureVerticesBuffer(newRotation);
            }

            rotation = newRotation;
        }

        int destWidth = sourceWidth;
        int destHeight = sourceHeight;

        // Example: 1280x720 rotated by 90 gives a 720x1280 output. 180 and other values keep the
        // source size.
        if (newRotation == 90 || newRotation == 270) {
            destWidth = sourceHeight;
            destHeight = sourceWidth;
        }

        // 如果输出尺寸变化
        if (destWidth != currentWidth || destHeight != currentHeight) {
            resize(destWidth, destHeight);
        }

        // 进行Frame Buffer输出和绘制
        return drawFrame(sourceTextureId, destWidth, destHeight);
    }
}
