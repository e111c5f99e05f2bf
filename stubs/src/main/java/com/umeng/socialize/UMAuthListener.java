/*
 * Stand-in for the Umeng social SDK's sign-in listener (com.umeng.socialize.UMAuthListener), which
 * is not available.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Told when a platform request (user info, revoking) starts and how it ends; action tells which
 * request it was.
 */
public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable throwable);

    void onCancel(SHARE_MEDIA platform, int action);
}
