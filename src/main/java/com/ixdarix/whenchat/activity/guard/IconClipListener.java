package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.entity.MessageWrapper;
import com.ixdarix.whenchat.utils.FileUploader;

import fileproto.IconClip;

/**
 * Goes on to the modify step only for a non-null reply with result code 100.
 */
class IconClipListener implements FileUploader.UploadCallback {

    final AvatarUpdater owner;

    IconClipListener(AvatarUpdater updater) {
        super();
        this.owner = updater;
    }

    @Override
    public void onUploadFinished(MessageWrapper wrapper) {
        if(wrapper != null && wrapper.message != null) {
            IconClip.Response clipResponse = wrapper.message;

            if(100 == clipResponse.getResultCode()) {
                this.owner.modifyIcon(clipResponse.getIconImage1(), clipResponse.getIconImage2());
            }
        }
    }
}
