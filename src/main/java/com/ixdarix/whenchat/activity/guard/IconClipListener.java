/*
 * Upload callback for the clipped avatar. When the server message exists and its code is 100, it
 * passes that message's url and thumbnail url to AvatarUpdater.modifyIcon. Any other result ends
 * the avatar flow here.
 */
package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.entity.MessageWrapper;
import com.ixdarix.whenchat.utils.FileUploader;

import message.MessageProtos;

class IconClipListener implements FileUploader.UploadCallback {

    final AvatarUpdater owner;

    IconClipListener(AvatarUpdater updater) {
        super();
        this.owner = updater;
    }

    @Override
    public void onUploadFinished(MessageWrapper wrapper) {
        if(wrapper != null && wrapper.message != null) {
            MessageProtos.Message clipResponse = wrapper.message;

            if(100 == clipResponse.getCode()) {
                this.owner.modifyIcon(clipResponse.getUrl(), clipResponse.getThumbnailUrl());
            }
        }
    }
}
