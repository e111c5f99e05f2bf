/*
 * Stand-in for the Umeng social SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA), which is
 * not available. Only the platforms the app names.
 */
package com.umeng.socialize.bean;

/**
 * A platform to share to or sign in with.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    FACEBOOK,
    TWITTER,
    WHATSAPP
}
