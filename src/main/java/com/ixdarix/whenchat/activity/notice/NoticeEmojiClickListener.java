/*
 * Forwards a click to the emoji module's listener as a backspace event, and does nothing when no
 * listener is set.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

class NoticeEmojiClickListener implements View.OnClickListener {
    final NoticeEmojiModule module;

    NoticeEmojiClickListener(NoticeEmojiModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (module.eventListener != null) {
            module.eventListener.onBackspaceClick();
        }
    }
}
