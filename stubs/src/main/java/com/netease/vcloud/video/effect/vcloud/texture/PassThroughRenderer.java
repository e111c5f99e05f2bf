/*
 * Stand-in for the NetEase video SDK's pass-through renderer
 * (com.netease.vcloud.video.effect.vcloud.texture.PassThroughRenderer), which is not available.
 */
package com.netease.vcloud.video.effect.vcloud.texture;

/**
 * Draws a texture unchanged; the same as its base.
 */
public class PassThroughRenderer extends BaseRenderer {
}
