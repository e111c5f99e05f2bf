/*
 * UMAuthListener built for a ThirdPartyLogin owner. Every callback body is empty, so an
 * authorization that starts, completes, fails or is cancelled changes nothing here.
 */
package com.ixdarix.whenchat.activity.guard;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方登录监听
 */
class RevokeOauthListener implements UMAuthListener {

    final ThirdPartyLogin owner;

    RevokeOauthListener(ThirdPartyLogin owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {

    }

}
