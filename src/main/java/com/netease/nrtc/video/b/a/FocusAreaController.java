/*
 * Holds touch-to-focus state for a Camera1 device: a target rectangle, the camera, and a callback
 * that restores continuous video focus after one focus pass.
 */
package com.netease.nrtc.video.b.a;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.b.BaseCamera1Capturer;

import java.util.List;

public final class FocusAreaController
{
    String tag = "AreaFocus";

    Context context;
    Rect focusArea;

    BaseCamera1Capturer.Listener callback;

    Camera camera;

    /**
     * After each pass, whether it succeeded or not, it cancels autofocus, calls autoFocus(null)
     * and switches to continuous-video focus if the camera supports it. Parameters are read from
     * the callback's camera but written to the camera field, and failures are only logged.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public final void onAutoFocus(boolean success, Camera camera) {
            Trace.debug(tag, "Camera AreaFocus success:" + success + " Rect: " + focusArea);
            try {
                camera.cancelAutoFocus();
                camera.autoFocus(null);
                Camera.Parameters parameters = camera.getParameters();
                List<String> modes = parameters.getSupportedFocusModes();
                if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    Trace.debug(tag, "set focus mode continuous-video");
                }
                FocusAreaController.this.camera.setParameters(parameters);
            } catch (Exception e) {
                Trace.error(tag, "Camera AreaFocus reset FOCUS_MODE_CONTINUOUS_VIDEO failed:" + e.getMessage());
            }
        }
    };

    FocusAreaController(Context context) {
        this.context = context;
    }

    /**
     * Limits a value to the Camera1 area range of -1000 to 1000, so 1200 becomes 1000.
     */
    static int clamp(int x) {
        if (x > 1000) {
            return 1000;
        }
        return x < -1000 ? -1000 : x;
    }
}
