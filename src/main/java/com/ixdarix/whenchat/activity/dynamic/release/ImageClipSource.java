/*
 * Rx source that starts a clip upload of the file at path when it is subscribed. The upload is
 * tagged "DynamicImageClip" and carries the task's member id. Each subscription starts a new
 * upload, and ImageClipCallback delivers the result to the subscriber.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import com.ixdarix.whenchat.entity.ClipInfo;
import com.ixdarix.whenchat.entity.dynamic.DynamicImage;
import com.ixdarix.whenchat.utils.FileUploader;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class ImageClipSource implements ObservableOnSubscribe<DynamicImage> {
    final ReleaseDynamicTask task;
    final String path;

    ImageClipSource(ReleaseDynamicTask task, String path) {
        this.task = task;
        this.path = path;
    }

    @Override
    public void subscribe(ObservableEmitter<DynamicImage> emitter) throws Exception {
        FileUploader.uploadClip(new ClipInfo(this.path, this.task.memberId, "DynamicImageClip"), new ImageClipCallback(this, emitter));
    }
}
