/*
 * An EditText that takes over paste: the first clipboard item's text is turned into emoji spans
 * sized to the field's text size and replaces the current selection. If the clipboard is empty or
 * its first item has no text, nothing is inserted and the default paste runs instead. Every other
 * context-menu action goes straight to EditText.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixdarix.whenchat.entity.notice.EmojiEntry;

/**
 * <p>文件描述：解决粘贴表情<p>
 */

public class NoticeEditText extends EditText {

    public NoticeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            boolean isSuccess = false;
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboard.getPrimaryClip();
            if (null != clipData) {
                ClipData.Item item = clipData.getItemAt(0);
                if (null != item && null != item.getText()) {
                    // 处理表情，然后再插入新内容
                    SpannableString spannableString = EmojiEntry.buildEmojiSpans(getContext(), item.getText().toString(), this.getTextSize());
                    // When text is selected backwards the selection start can be greater than the
                    // end, so min and max put the range in order before replace.
                    int index = Math.min(this.getSelectionStart(), this.getSelectionEnd());
                    int end = Math.max(this.getSelectionStart(), this.getSelectionEnd());
                    getText().replace(index, end, spannableString);
                    isSuccess = true;
                }
            }
            // Only falls back to the default paste when nothing was inserted.
            if (isSuccess) {
                return true;
            } else {
                return super.onTextContextMenuItem(id);
            }
        } else {
            return super.onTextContextMenuItem(id);
        }
    }
}
