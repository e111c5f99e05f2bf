/*
 * Stand-in for the Umeng social SDK's image type (com.umeng.socialize.media.UMImage), which is not
 * available. The app passes none yet (UMWeb's thumbnail is null).
 */
package com.umeng.socialize.media;

/**
 * An image to share.
 */
public class UMImage {
}
