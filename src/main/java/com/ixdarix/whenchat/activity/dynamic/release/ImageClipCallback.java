package com.ixdarix.whenchat.activity.dynamic.release;

import com.ixdarix.whenchat.entity.MessageWrapper;
import com.ixdarix.whenchat.entity.dynamic.DynamicImage;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.FileUploader;

import clipproto.ImageClip;

class ImageClipCallback implements FileUploader.UploadCallback {
    final ImageClipSource source;
    final h.a.ae emitter;

    ImageClipCallback(ImageClipSource source, h.a.ae emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override // com.ixdarix.whenchat.utils.FileUploader.UploadCallback
    public void onUploadFinished(MessageWrapper wrapper) {
        // A missing response reaches the emitter as an error, failing the whole zip.
        if (wrapper == null || wrapper.toPack == null) {
            this.emitter.a(new Throwable("ToPack == null"));
            return;
        }
        ImageClip.ToPack toPack = wrapper.toPack;
        AppLogger.info(toPack.toString());
        // 100 is the success result code; anything else is an error.
        if (100 == toPack.getResult()) {
            DynamicImage image = new DynamicImage();
            image.imageUrl = toPack.getImageUrl();
            image.previewUrl = toPack.getPreviewUrl();
            image.thumbUrl = toPack.getThumbUrl();
            this.emitter.a(image);
            return;
        }
        this.emitter.a(new Throwable("ToPack.FAILURE"));
    }
}
