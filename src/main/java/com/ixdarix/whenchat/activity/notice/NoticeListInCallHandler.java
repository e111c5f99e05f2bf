/*
 * Applies list changes for the in-call notice view on the thread of the Handler this callback is
 * given to. The change is chosen by the message's what code, and the NoticeDetail travels in obj.
 * Each add is followed by a full sort and a whole-list notify. A received chat message then goes
 * through checkTranslation, which either marks the body as already in the selected language or
 * asks the view to translate it. Last, it moves the view's headline language and tells the text
 * callback.
 */
package com.ixdarix.whenchat.activity.notice;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.c.notice.NoticeDetailDb;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.ChatNoticeBody;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;

import java.util.Collections;

/**
 * Runs list updates on the handler thread: 101 adds a received message, 102 shows the friend
 * request dialog, and 103 replaces or adds a sent message.
 */
class NoticeListInCallHandler implements Handler.Callback {
    final NoticeListInCallView view;

    NoticeListInCallHandler(NoticeListInCallView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 101) {
            // Both the view and its list are made visible on every received message, whatever
            // their state was.
            view.setVisibility(View.VISIBLE);
            view.messageList.setVisibility(View.VISIBLE);
            NoticeDetail detail = (NoticeDetail) msg.obj;
            view.messages.add(detail);
            // Re-sorting after each add keeps the list in the order set by NoticeDetail's
            // comparison.
            Collections.sort(view.messages);
            view.messageAdapter.notifyDataSetChanged();

            if (detail.body instanceof ChatNoticeBody) {
                checkTranslation(detail);
            }
        } else if (msg.what == 102) {
            view.showFriendRequestDialog();
        } else if (msg.what == 103) {
            NoticeDetail detail = (NoticeDetail) msg.obj;

            // Removal relies on NoticeDetail equality, so a resent copy replaces the earlier entry
            // instead of appearing twice.
            if (view.messages.contains(detail))
                view.messages.remove(detail);

            view.messages.add(detail);
            Collections.sort(view.messages);
            view.messageAdapter.notifyDataSetChanged();
        }

        // Always true, so the Handler treats every message as handled, including unknown what
        // codes.
        return true;
    }

    /**
     * Decides whether a received message needs translating into the selected language, then tracks
     * the peer's language.
     */
    private void checkTranslation(NoticeDetail detail) {
        ChatNoticeBody body = (ChatNoticeBody) detail.body;

        String selectedLanguage = PreferenceUtils.getString(view.context, PrefKeys.selectLanCodeKey);
        if (StringUtils.isNotEmpty(selectedLanguage)) {
            // With no subtitle, a translation is requested only when the selected language differs
            // from the current headline.
            if (StringUtils.isEmpty(body.subtitle)) {
                if (!selectedLanguage.equals(view.headline)) view.sendTranslation(detail);
            } else if (selectedLanguage.equals(body.subtitle)) {
                // The message already arrives in the selected language, so no translation is
                // requested: its subtitle is copied into extra and sender is emptied.
                body.extra = body.subtitle;
                body.sender = "";
                // The changed body is saved only when friendState is 1; otherwise the change lives
                // only in memory.
                if (view.friendState == 1) {
                    NoticeDetailDb.getInstance(view.context).saveNoticeDetail(detail);
                }
                view.messageAdapter.refreshItem(view.messageList, detail);
            } else if (!selectedLanguage.equals(body.extra)) {
                // A translation is requested when extra differs from the selected language, or, if
                // extra matches, when sender is still empty. Example: selected "en", subtitle
                // "fr", extra "en", sender "" skips both earlier branches and reaches the
                // empty-sender check, so it is translated again.
                view.sendTranslation(detail);
            } else if (StringUtils.isEmpty(body.sender)) {
                view.sendTranslation(detail);
            }
        }

        // The headline follows the subtitle of the latest message that has one.
        if (StringUtils.isNotEmpty(body.subtitle) && !body.subtitle.equals(view.headline)) {
            setCurrentLanguage(body.subtitle);
        }
    }

    private void setCurrentLanguage(String language) {
        view.headline = language;
        if (view.textCallback != null) {
            view.textCallback.onLanguageChanged(view.headline);
        }
    }
}
