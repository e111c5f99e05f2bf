/*
 * Receives the zipped image-upload result and either starts the final post request or reports the
 * release as failed.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import com.ixdarix.whenchat.entity.dynamic.DynamicImage;
import com.ixdarix.whenchat.entity.dynamic.DynamicInfo;
import com.ixdarix.whenchat.utils.AppLogger;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class UploadImagesObserver implements Observer<Object> {
    final ReleaseDynamicTask task;
    final DynamicInfo info;

    UploadImagesObserver(ReleaseDynamicTask task, DynamicInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void onNext(Object t) {
        handleImages((ArrayList<DynamicImage>) t);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    public void handleImages(ArrayList<DynamicImage> list) {
        ArrayList<DynamicImage> imageList = this.info.images;
        // Success needs one packed image per original image. Example: three images where one lacks
        // a URL give a list of two, which fails. On a match, the URL entries replace info.images
        // in place before uploadDynamic sends the post.
        if (list != null && list.size() == imageList.size()) {
            this.info.images.clear();
            this.info.images.addAll(list);
            this.task.uploadDynamic(this.info);
            return;
        }
        this.task.notifyResult(false, this.info);
    }

    @Override
    public void onError(Throwable e) {
        // Any upload error, including one from a single clip, ends the release as failed.
        AppLogger.info("onError " + e.getMessage());
        this.task.notifyResult(false, this.info);
    }

    @Override
    public void onComplete() {
    }
}
