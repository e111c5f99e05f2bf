/*
 * Receives CameraView events for TakePhotoFragment. Opening and closing are only logged. A taken
 * picture is handed to the fragment to save, and then the camera is stopped.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import com.google.android.cameraview.CameraView;
import com.ixdarix.whenchat.utils.AppLogger;

class CameraCallback extends CameraView.Callback {

    private final TakePhotoFragment fragment;

    CameraCallback(TakePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraOpened(CameraView cameraView) {
        super.onCameraOpened(cameraView);
        AppLogger.info("onCameraOpened");
    }

    @Override
    public void onCameraClosed(CameraView cameraView) {
        super.onCameraClosed(cameraView);
        AppLogger.info("onCameraClosed");
    }

    @Override
    public void onPictureTaken(CameraView cameraView, final byte[] data) {
        super.onPictureTaken(cameraView, data);
        AppLogger.info(" onPictureTaken ");
        // Saving runs asynchronously, so stop is called while BitmapSaver may still hold and
        // process the same byte array.
        fragment.savePicture(cameraView, data);
        fragment.cameraView.stop();
    }
}
