/*
 * Listener for a third-party authorisation through the Umeng social SDK. Every callback is
 * forwarded to a ThirdPartyLogin object, which also holds userId and platformType. On completion
 * the user-info map is logged and the platform user id is copied into callback.userId. Then
 * exactly one of notifySuccess or notifyError follows.
 */
package com.ixdarix.whenchat.activity.guard;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.StringUtils;

import java.util.Map;

class PlatformInfoListener implements UMAuthListener {
    /**
     * Receives every outcome and stores the chosen userId. Its platformType is the type
     * notifySuccess reports.
     */
    final ThirdPartyLogin callback;

    PlatformInfoListener(ThirdPartyLogin callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        callback.notifyStart();
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        // The action code is passed along as text together with the throwable.
        callback.notifyError("" + action, t);
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        if (data != null) {
            callback.logPlatformInfo(data);
            // QQ and WeChat identify the user by "unionid" and Facebook by "uid". Any other
            // platform leaves userId unchanged.
            if (SHARE_MEDIA.QQ.equals(platform)) {
                callback.userId = data.get("unionid");
            } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                callback.userId = data.get("unionid");
            } else if (SHARE_MEDIA.FACEBOOK.equals(platform)) {
                callback.userId = data.get("uid");
            }
            // For any other platform this logs the userId the callback already held, for example
            // one left from an earlier attempt.
            AppLogger.info("userID=" + callback.userId);
            // A missing map or an empty id is reported as a "UserID Error" failure and never as a
            // success.
            if (!StringUtils.isEmpty(callback.userId)) {
                callback.notifySuccess(callback.platformType, callback.userId, data);
            } else {
                callback.notifyError("", new Throwable("UserID Error"));
            }
        } else {
            callback.notifyError("", new Throwable("UserID Error"));
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        // A user backing out reaches notifyCancel, not notifyError.
        callback.notifyCancel();
    }
}
