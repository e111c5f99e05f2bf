/*
 * Stand-in for the NetEase video SDK's texture copier
 * (com.netease.vcloud.video.effect.vcloud.texture.TextureRenderer), which is not available.
 */
package com.netease.vcloud.video.effect.vcloud.texture;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.core.GLHelper;

/**
 * Copies a 2D texture into a texture of its own of the same size.
 */
public class TextureRenderer extends BaseRenderer {

    public VideoEffect.TextureData draw(int sourceFrameBuffer, int sourceTextureId, int width, int height) {
        setup(sourceFrameBuffer);
        if (textureVertices == null) {
            drawIndices = GLHelper.getDrawIndecesBuffer();
            textureVertices = GLHelper.getTextureVerticesBuffer(0);
        }
        if (width != currentWidth || height != currentHeight) {
            resize(width, height);
        }
        return drawFrame(sourceTextureId, width, height);
    }
}
