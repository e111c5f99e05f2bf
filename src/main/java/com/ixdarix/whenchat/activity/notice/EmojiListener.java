/*
 * Routes emoji-panel events into the activity's input view and focuses that view first, so edits
 * land there.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.KeyEvent;

import com.ixdarix.whenchat.entity.notice.EmojiEntry;

class EmojiListener
    implements NoticeEmojiModule.EmojiSelectListener
{

    final NoticePersonActivity activity;

    EmojiListener(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void onBackspaceClick()
    {
        activity.inputView.requestFocus();
        // A synthetic DEL key-down sent to the input view deletes text the same way the keyboard's
        // delete key would.
        activity.inputView.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void onEmojiClick(EmojiEntry emojiEntry)
    {
        activity.inputView.requestFocus();
        // insertEmoji is given the context, the entry, the input view and 600, and places the
        // emoji into that view.
        EmojiEntry.insertEmoji(activity.context, emojiEntry, activity.inputView, 600);
    }
}
