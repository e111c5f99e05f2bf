/*
 * Deletes the current user's whole audio and image notice folders. NoticeManager.clearAllNotices
 * runs it on a new thread when its move flag is set.
 */
package com.ixdarix.whenchat.activity.notice;

import com.ixdarix.whenchat.entity.notice.NoticeMessage;
import com.ixdarix.whenchat.utils.FileUtils;

import java.io.File;

class ClearAllFilesTask implements Runnable {

    final NoticeManager manager;

    ClearAllFilesTask(NoticeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Context and userId are read from the manager when the task runs, not when it is built,
        // so the folder removed follows the userId held at that moment.
        File audioDir = new File(NoticeMessage.getSubDir(this.manager.context, this.manager.userId, "audio"));
        FileUtils.deleteRecursively(audioDir);
        File imageDir = new File(NoticeMessage.getSubDir(this.manager.context, this.manager.userId, "image"));
        FileUtils.deleteRecursively(imageDir);
    }
}
