/*
 * A success callback for one translation request in the person chat screen. It first offers the
 * raw bytes to the shared response handler; if the handler does not take them, it parses a
 * NoticeItemUpdate result. On success it writes the translation into the chat body and stores the
 * detail through the activity's notice store. The body, its detail and the requested language are
 * captured per request, so the reply updates the right message.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.ChatNoticeBody;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import noticeproto.NoticeItemUpdate;

/**
 * Volley success callback for a notice item update request under the "15_114" tag; on a 100 code
 * it marks the item and stores the whole detail.
 */
class NoticePersonTranslateResponseListener implements Response.Listener<byte[]>
{

    final NoticePersonActivity activity;

    final NoticeDetail detail;

    final ChatNoticeBody noticeItem;

    /**
     * The language the translation was requested in; it is recorded into the body's extra on
     * success.
     */
    final String targetLanguage;

    NoticePersonTranslateResponseListener(NoticePersonActivity noticePersonActivity, ChatNoticeBody noticeMessage, String targetLanguage, NoticeDetail noticeDetail)
    {
        activity = noticePersonActivity;
        noticeItem = noticeMessage;
        this.targetLanguage = targetLanguage;
        detail = noticeDetail;
    }

    @Override
    public void onResponse(byte bytes[])
    {
        // Delegates to the public method so the same parsing can also be called directly with
        // bytes.
        handleResponse(bytes);
    }

    public void handleResponse(byte bytes[])
    {
        // A true result means the shared handler already dealt with the bytes, so nothing here
        // runs, not even the highlight reset.
        if (!ResponseHandler.handleResponse(activity.context, bytes, "15_114"))
        {
            NoticeItemUpdate.Result result;
            try
            {
                result = NoticeItemUpdate.Result.parseFrom(bytes);
                AppLogger.info(result.toString());
                if (100 == result.getCode())
                {
                    // Only code 100 counts as success; any other code leaves the item unchanged
                    // and toasts the server message.
                    noticeItem.status = 1;
                    noticeItem.extra = targetLanguage;
                    // The translated text comes from the result's content and is kept in sender.
                    noticeItem.sender = result.getContent();
                    activity.noticeStore.updateNotice(detail, false);
                } else
                {
                    ToastUtils.show(activity.context, result.getMessage());
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                // A parse failure shows the shared parse-error toast under the same tag, and the
                // item's fields stay unchanged.
                ResponseHandler.showParseErrorToast(activity.context, "15_114");
            }
            // Runs after success, a server error code or a parse failure alike, so the highlight
            // never stays on once a response is handled.
            noticeItem.highlighted = false;
            activity.noticeAdapter.refresh();
        }
    }
}
