/*
 * Receives the joined crop results for the crop screen. It writes each cropped path into the
 * matching photo, opens the release screen with the list and closes the flow's screens. A failure
 * only hides the spinner.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.view.View;

import com.ixdarix.whenchat.utils.AppLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class CropResultObserver implements Observer<String[]> {
    final CropImageActivity activity;

    CropResultObserver(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String[] croppedPaths) {
        // One array is expected; a second emission would run the whole hand-off again and start
        // the release screen twice.
        saveImagePaths(croppedPaths);
    }

    @Override
    public void onError(Throwable e) {
        // On failure the spinner is hidden, and the flow stays on the crop screen.
        AppLogger.info("onError " + e.getMessage());
        activity.loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onComplete() {
    }

    /**
     * Result i is matched to photo i, so the result array must not be longer than the photo list.
     * A longer array throws.
     */
    public synchronized void saveImagePaths(String croppedPaths[]) {
        for (int i = 0; i < croppedPaths.length; i++) {
            // The beans are updated in place before the list is passed on, so the release screen
            // receives the cropped paths with them.
            DynamicPhotoBean bean = activity.photos.get(i);
            bean.croppedPath = croppedPaths[i];
        }
        // The release screen is started before finishAll, so the flow has a screen to show after
        // the stack closes.
        ReleaseDynamicActivity.start(activity.activityContext, activity.photos);
        DynamicReleaseManager.getInstance().finishAll();
    }
}
