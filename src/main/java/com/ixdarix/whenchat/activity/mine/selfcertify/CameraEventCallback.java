/*
 * Relays CameraView events to CertPhotographActivity: opening the camera marks the activity ready
 * to shoot, and a taken picture is saved through the activity before the camera is stopped.
 */
package com.ixdarix.whenchat.activity.mine.selfcertify;

import com.google.android.cameraview.CameraView;
import com.ixdarix.whenchat.utils.AppLogger;

class CameraEventCallback extends CameraView.Callback {
	final CertPhotographActivity activity;

	CameraEventCallback(CertPhotographActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCameraOpened(CameraView cameraView) {
		super.onCameraOpened(cameraView);
		AppLogger.info("onCameraOpened");
		// The activity clears this flag on each shutter press, so each camera open allows one
		// capture.
		activity.cameraReady = true;
	}

	@Override
	public void onCameraClosed(CameraView cameraView) {
		super.onCameraClosed(cameraView);
		AppLogger.info("onCameraClosed");
	}

	@Override
	public void onPictureTaken(CameraView cameraView, byte[] data) {
		super.onPictureTaken(cameraView, data);
		AppLogger.info("onPictureTaken");
		activity.saveCapturedPhoto(cameraView, data);
		cameraView.stop();
	}
}
