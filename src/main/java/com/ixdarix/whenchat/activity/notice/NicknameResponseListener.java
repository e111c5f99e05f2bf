/*
 * Completes the "15_109" memo-name change for the nickname passed to the constructor. On code 100
 * it saves the name to FriendDatabase and the activity, refreshes the title, and marks the
 * launching intent with nameChanged as the activity's result. Other codes show the server message,
 * and parse failures show the parse-error toast.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.Intent;

import com.android.volley.Response;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import friendproto.MemoName;

class NicknameResponseListener implements Response.Listener<byte[]>
{

    final NoticePersonActivity activity;

    /**
     * The memo name sent with the request, kept so the local copies match what was submitted.
     */
    final String nickname;

    NicknameResponseListener(NoticePersonActivity noticePersonActivity, String s)
    {
        activity = noticePersonActivity;
        nickname = s;
    }

    @Override
    public void onResponse(byte bytes[])
    {
        handleResponse(bytes);
    }

    public void handleResponse(byte bytes[])
    {
        if (!ResponseHandler.handleResponse(activity.context, bytes, "15_109"))
        {
            MemoName.Result result;
            try
            {
                result = MemoName.Result.parseFrom(bytes);
                AppLogger.info(result.toString());
                if (100 == result.getCode())
                {
                    // The database is updated before the in-memory field, so both hold the new
                    // name when the title is recomputed.
                    FriendDatabase.getInstance(activity.context).updateRemarkName(activity.personId, nickname);
                    activity.noticePersonRemarkName = nickname;
                    String s;
                    // The title prefers the remark name; an empty remark, for example after the
                    // memo is cleared, falls back to the person's nickname.
                    if (StringUtils.isEmpty(activity.noticePersonRemarkName))
                    {
                        s = activity.noticePersonNickname;
                    } else
                    {
                        s = activity.noticePersonRemarkName;
                    }
                    activity.titleView.setText(s);
                    Intent intent = activity.getIntent();
                    // With no launching intent no result is set, although the database and the
                    // title have already changed.
                    if (intent != null)
                    {
                        intent.putExtra("nameChanged", true);
                        // -1 is Activity.RESULT_OK, so the caller gets back the intent carrying
                        // nameChanged.
                        activity.setResult(-1, intent);
                        return;
                    }
                } else
                {
                    ToastUtils.show(activity.context, result.getMessage());
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                ResponseHandler.showParseErrorToast(activity.context, "15_109");
            }
        }
    }
}
