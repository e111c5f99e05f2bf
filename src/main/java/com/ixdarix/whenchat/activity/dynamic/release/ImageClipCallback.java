/*
 * Turns the upload result of one image clip into a single event on the Rx emitter. Success
 * produces a DynamicImage carrying the full, preview and thumbnail URLs, and anything else
 * produces an error. One instance serves one ImageClipSource subscription.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import com.ixdarix.whenchat.entity.MessageWrapper;
import com.ixdarix.whenchat.entity.dynamic.DynamicImage;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.FileUploader;

import io.reactivex.ObservableEmitter;
import message.MessageProtos;

class ImageClipCallback implements FileUploader.UploadCallback {
    final ImageClipSource source;
    final ObservableEmitter<DynamicImage> emitter;

    ImageClipCallback(ImageClipSource source, ObservableEmitter<DynamicImage> emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override // com.ixdarix.whenchat.utils.FileUploader.UploadCallback
    public void onUploadFinished(MessageWrapper wrapper) {
        // A missing wrapper or message is reported as an error, and that error makes the zipped
        // upload in ReleaseDynamicTask fail as a whole.
        if (wrapper == null || wrapper.message == null) {
            this.emitter.onError(new Throwable("Message == null"));
            return;
        }
        MessageProtos.Message toPack = wrapper.message;
        AppLogger.info(toPack.toString());
        // Only result code 100 counts as success, and every other code becomes an error.
        if (100 == toPack.getCode()) {
            DynamicImage image = new DynamicImage();
            image.imageUrl = toPack.getUrl();
            image.previewUrl = toPack.getPreviewUrl();
            image.thumbUrl = toPack.getThumbnailUrl();
            // Emits once without completing. zip needs just one item from each source to build its
            // combined result.
            this.emitter.onNext(image);
            return;
        }
        this.emitter.onError(new Throwable("Message.FAILURE"));
    }
}
