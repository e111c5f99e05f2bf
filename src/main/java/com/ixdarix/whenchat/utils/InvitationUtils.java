/*
 * Keeps the invitation in one static field. getClipboardInvitation may replace it from the
 * clipboard, while readInvitation only returns it, so the clipboard has to be read first for
 * readInvitation to return anything.
 */
package com.ixdarix.whenchat.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The invitation that a user copied before installing: text holding the marker "whenchat" and the
 * inviter's code. It is read from the clipboard at start and kept for the registration.
 */
public class InvitationUtils {

    private static final String MARKER = "whenchat";

    /**
     * Starts as "" and is only ever replaced, never cleared, so a later clipboard text without the
     * marker keeps the earlier invitation.
     */
    private static String invitation = "";

    /**
     * Keeps the clipboard text when it holds an invitation, and returns what is kept.
     */
    public static String getClipboardInvitation(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // Only the first clip item is used. coerceToText also turns a uri or intent item
                // into text.
                CharSequence text = clip.getItemAt(0).coerceToText(context);
                // The marker may appear anywhere in the text and must match case exactly. The
                // whole trimmed text is kept, not just the code.
                if (text != null && text.toString().contains(MARKER)) {
                    invitation = text.toString().trim();
                }
            }
        }
        return invitation;
    }

    /**
     * The invitation kept from the clipboard, or "" when there is none.
     */
    public static String readInvitation() {
        return invitation;
    }
}
