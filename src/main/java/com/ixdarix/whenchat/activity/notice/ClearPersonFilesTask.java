/*
 * Deletes one person's audio and image notice folders for the current user.
 * NoticeManager.clearPersonNotices starts it on a new thread after the database rows for that
 * person are gone.
 */
package com.ixdarix.whenchat.activity.notice;

import com.ixdarix.whenchat.entity.notice.NoticeMessage;
import com.ixdarix.whenchat.utils.FileUtils;

import java.io.File;

class ClearPersonFilesTask implements Runnable {

    final NoticeManager manager;

    /**
     * The person whose folders are removed, passed to getAudioDir and getImageDir together with
     * the manager's userId.
     */
    final int personId;

    ClearPersonFilesTask(NoticeManager manager, int personId) {
        this.manager = manager;
        this.personId = personId;
    }

    @Override
    public void run() {
        // Both folders are removed even if the first delete finds nothing, since each call stands
        // alone.
        File audioDir = new File(NoticeMessage.getAudioDir(this.manager.context, this.manager.userId, this.personId));
        FileUtils.deleteRecursively(audioDir);
        File imageDir = new File(NoticeMessage.getImageDir(this.manager.context, this.manager.userId, this.personId));
        FileUtils.deleteRecursively(imageDir);
    }
}
