/*
 * Converts Android Camera1 API results into the SDK's own Size and FramerateRange types. Also
 * answers whether a camera is front-facing, either from an info object already fetched or by
 * querying a camera index directly.
 */
package com.netease.nrtc.video.b.a;

import android.hardware.Camera;

import com.netease.nrtc.video.b.Size;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.b.CaptureFormat;

import java.util.ArrayList;
import java.util.List;

public final class Camera1Helper 
{
    static List<Size> toSizeList(List<Camera.Size> sizes) {
        List<Size> result = new ArrayList<>();
        for (Camera.Size i : sizes) {
            result.add(new Size(i.width, i.height));
        }
        return result;
    }

    /**
     * Each array is read as [min, max], so every entry must hold at least two ints.
     */
    static List<CaptureFormat.FramerateRange> toSizePairs(List<int[]> sizes) {
        List<CaptureFormat.FramerateRange> result = new ArrayList<>();
        for (int[] i : sizes) {
            result.add(new CaptureFormat.FramerateRange(i[0], i[1]));
        }
        return result;
    }

    /**
     * 1 is the value of Camera.CameraInfo.CAMERA_FACING_FRONT.
     */
    static boolean isFrontFacing(Camera.CameraInfo info) {
        return info.facing == 1;
    }

    public static boolean isFrontCamera(int cameraId) {
        // An index outside 0 to the camera count, or a failed getCameraInfo call, yields false
        // rather than an exception.
        if (cameraId >= 0 && cameraId < Camera.getNumberOfCameras()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            try {
                Camera.getCameraInfo(cameraId, info);
                return info.facing == 1;
            } catch (Exception e) {
                Trace.error("Camera1Helper_J", "getCameraInfo failed on index " + cameraId + " :" + e.getMessage());
                return false;
            }
        }
        return false;
    }
}
