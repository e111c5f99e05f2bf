/*
 * Bridges uCrop's crop result into the emitter of its CropObservable. It turns the output uri into
 * a file path using the parent's activity, or passes any failure on as an error.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.ixdarix.whenchat.utils.FileUtils;

import io.reactivex.ObservableEmitter;

class CropResultCallback implements BitmapCropCallback {
    final CropObservable parent;
    final ObservableEmitter emitter;

    CropResultCallback(CropObservable parent, ObservableEmitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        // A null uri, despite the NonNull annotation, becomes an error, so subscribers never
        // receive a null path from this check.
        if (null == resultUri) {
            emitter.onError(new Throwable("ResultUri == null"));
        } else {
            // getFilePath turns the content uri into a file path. No onComplete follows, so
            // only onNext marks the result.
            String cropPath = FileUtils.getFilePath(parent.activity, resultUri);
            emitter.onNext(cropPath);
        }
    }

    @Override
    public void onCropFailure(@NonNull Throwable t) {
        emitter.onError(t);
    }
}
