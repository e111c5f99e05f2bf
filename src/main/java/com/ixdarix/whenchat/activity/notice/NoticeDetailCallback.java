/*
 * Connects adapter actions on a notice to NoticePersonActivity. A resend goes to its message
 * sender with the resend flag set. A translate request picks a target language and calls
 * translateNotice. A call-record click runs the VIP check for video without using the notice.
 */
package com.ixdarix.whenchat.activity.notice;

import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;

class NoticeDetailCallback implements NoticeAdapter.OnNoticeActionListener {

    final NoticePersonActivity activity;

    NoticeDetailCallback(NoticePersonActivity noticePersonActivity) {
        this.activity = noticePersonActivity;
    }

    @Override
    public void onResend(NoticeDetail noticeDetail) {
        activity.messageSender.resend(true, noticeDetail);
    }

    @Override
    public void onTranslate(NoticeDetail noticeDetail) {
        String defaultTransLanguageStr = PreferenceUtils.getString(activity.context, PrefKeys.selectLanCodeKey);
        // With no saved language the device language type decides: 1 gives zh-CN, 2 gives zh-TW
        // and any other value gives en-US.
        if (StringUtils.isBlank(defaultTransLanguageStr)) {
            int deviceType = DeviceUtils.getLanguageType(activity.context);
            if(1 == deviceType) {
                defaultTransLanguageStr = "zh-CN";
            }
            else if(2 == deviceType){
                defaultTransLanguageStr = "zh-TW";
            }
            else{
                defaultTransLanguageStr = "en-US";
            }
        }
        activity.translateNotice(noticeDetail, defaultTransLanguageStr);
    }

    @Override
    public void onCallRecordClick(NoticeDetail noticeDetail) {
        activity.checkVipForVideo();
    }
}
