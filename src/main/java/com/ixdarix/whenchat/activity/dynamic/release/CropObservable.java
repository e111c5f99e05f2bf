/*
 * Wraps uCrop's asynchronous crop-and-save in an Observable. Subscribing starts the crop with the
 * activity's compress format and quality, and a CropResultCallback later forwards the saved file
 * path or the failure to the emitter.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import com.yalantis.ucrop.view.UCropView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class CropObservable implements ObservableOnSubscribe<String> {
    final CropImageActivity activity;
    final UCropView view;

    CropObservable(CropImageActivity activity, UCropView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        view.getCropImageView()
                .cropAndSaveImage(activity.compressFormat, activity.compressQuality, new CropResultCallback(this, emitter));
    }
}
