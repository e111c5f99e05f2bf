/*
 * Passes a tapped emoji grid item to the emoji module's listener; the item comes from the parent's
 * adapter and is cast to EmojiEntry, so that adapter must hold EmojiEntry objects.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;
import android.widget.AdapterView;

import com.ixdarix.whenchat.entity.notice.EmojiEntry;

class NoticeEmojiItemClickListener implements AdapterView.OnItemClickListener {
    final NoticeEmojiModule module;

    NoticeEmojiItemClickListener(NoticeEmojiModule module) {
        this.module = module;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (module.eventListener != null) {
            EmojiEntry entry = (EmojiEntry) parent.getItemAtPosition(position);
            module.eventListener.onEmojiClick(entry);
        }
    }
}
