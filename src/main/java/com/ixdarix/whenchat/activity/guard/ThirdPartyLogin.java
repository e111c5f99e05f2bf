/*
 * Fetches a user's profile from QQ, WeChat or Facebook through UMShareAPI and reports it to a
 * LoginCallback. login maps the SHARE_MEDIA to platform type 1, 2 or 3, then calls getPlatformInfo
 * with a PlatformInfoListener. The notify methods pass the outcomes on to the callback, and
 * notifySuccess first deletes the platform authorization. The static helpers read the nickname,
 * icon URL and gender from the returned map by platform type, falling back to empty or 0 when a
 * value is missing or unusable.
 */
package com.ixdarix.whenchat.activity.guard;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.StringUtils;

import java.util.Map;
import java.util.Set;

/**
 * 第三方平台登录信息获取
 */
public class ThirdPartyLogin {

    private static final String UID_KEY                   = "uid";
    /**
     * Each platform has its own key constant, even where the key text is the same for all of them.
     */
    private static final String QQ_UNION_ID_KEY           = "unionid";
    private static final String WEIXIN_UNION_ID_KEY       = "unionid";
    private static final String QQ_NAME_KEY               = "name";
    private static final String WEIXIN_NAME_KEY           = "name";
    private static final String FACEBOOK_NAME_KEY         = "name";
    private static final String QQ_ICON_URL_KEY           = "iconurl";
    private static final String WEIXIN_ICON_URL_KEY       = "iconurl";
    private static final String FACEBOOK_ICON_URL_KEY     = "iconurl";
    private static final String QQ_GENDER_KEY             = "gender";
    private static final String WEIXIN_GENDER_KEY         = "gender";
    private static final String FACEBOOK_GENDER_KEY       = "gender";

    private Context context;
    private UMShareAPI shareApi;
    private SHARE_MEDIA shareMedia;
    /**
     * Stays -1 until login recognises a platform; after that it is 1 for QQ, 2 for WeChat and 3
     * for Facebook. It is passed to onError.
     */
    public int platformType = -1;
    public String userId = "";
    private LoginCallback callback;

    /**
     * 构造
     *
     * @param context  上下文
     * @param shareApi 分享API
     * @param callback 登录结果回调
     */
    public ThirdPartyLogin(Context context, UMShareAPI shareApi, LoginCallback callback) {
        this.context = context;
        this.shareApi = shareApi;
        this.callback = callback;
    }

    /**
     * 执行登录
     */
    public void login(SHARE_MEDIA shareMedia) {
        // A missing context, API or media is reported as unsupported, not as an error.
        if (this.context == null || this.shareApi == null || shareMedia == null) {
            this.notifyUnsupported();
            return;
        }

        this.shareMedia = shareMedia;
        // 判断登录平台
        if (SHARE_MEDIA.QQ.equals(shareMedia)) {
            this.platformType = 1;
        } else if (SHARE_MEDIA.WEIXIN.equals(shareMedia)) {
            this.platformType = 2;
        } else if (shareMedia.equals(SHARE_MEDIA.FACEBOOK)) {
            this.platformType = 3;
        } else {
            // 当前不支持传入的第三方登录平台
            this.notifyUnsupported();
            return;
        }

        // shareMedia and platformType are set before the request, so the later notify calls can
        // use them.
        this.requestPlatformInfo();
    }

    /**
     * 获取第三方平台信息
     */
    private void requestPlatformInfo() {
        final UMShareConfig config = new UMShareConfig();
        // Makes the SDK run authorization when it fetches user info.
        config.isNeedAuthOnGetUserInfo(true);
        shareApi.setShareConfig(config);
        // The context is cast to Activity, so login needs an Activity context.
        shareApi.getPlatformInfo((Activity) context, shareMedia, new PlatformInfoListener(this));
    }

    /**
     * 打印第三方平台信息（只打印字段名，不打印取值）
     *
     * @param platformInfo 第三方平台信息
     */
    final void logPlatformInfo(Map<String, String> platformInfo) {
        // Only key names are logged, each followed by *** in place of its value.
        AppLogger.info("==============================> PlatformInfo begin");
        Set<String> keys = platformInfo.keySet();
        for (String key : keys) {
            AppLogger.info(key + "=***");
        }
        AppLogger.info("==============================> PlatformInfo end");
    }

    /**
     * 开始
     */
    final void notifyStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * 登录成功
     */
    final void notifySuccess(int platformType, String userId, Map<String, String> platformInfo) {
        // The platform authorization is deleted before the callback runs; RevokeOauthListener
        // receives the outcome of that deletion.
        this.revokeOauth();
        if (callback != null) {
            callback.onSuccess(platformType, userId, platformInfo);
        }
    }

    /**
     * 取消
     */
    final void notifyCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * 错误
     */
    final void notifyError(String error, Throwable throwable) {
        // The stack trace is printed before the callback runs. onError also receives the
        // platformType set at login.
        if (throwable != null) {
            throwable.printStackTrace();
        }
        if (callback != null) {
            callback.onError(platformType, error, throwable);
        }
    }

    /**
     * 功能不支持
     */
    private void notifyUnsupported() {
        if (callback != null) {
            callback.onUnsupported();
        }
    }

    /**
     * 取消授权
     */
    private void revokeOauth() {
        // Skipped when login never stored a media, so no deleteOauth call is made with null
        // arguments.
        if (this.context == null || this.shareApi == null || this.shareMedia == null) {
            return;
        }
        shareApi.deleteOauth((Activity) this.context, this.shareMedia, new RevokeOauthListener(this));
    }

    /**
     * 获取昵称
     */
    public static String getNickname(int platformType, Map<String, String> platformInfo) {
        // A missing key returns null, and toString on it throws; the catch turns that into an
        // empty nickname. An unknown platform type also gives an empty result.
        String nickname = "";
        try {
            if (1 == platformType) {
                nickname = platformInfo.get(QQ_NAME_KEY).toString();
            } else if (2 == platformType) {
                nickname = platformInfo.get(WEIXIN_NAME_KEY).toString();
            } else if (3 == platformType) {
                nickname = platformInfo.get(FACEBOOK_NAME_KEY).toString();
            }
        } catch (Exception ignored) {
        }
        return nickname;
    }

    /**
     * 获取头像地址
     */
    public static String getIconUrl(int platformType, Map<String, String> platformInfo) {
        String iconUrl = "";
        try {
            if (1 == platformType) {
                iconUrl = platformInfo.get(QQ_ICON_URL_KEY).toString().trim();
            } else if (2 == platformType) {
                iconUrl = platformInfo.get(WEIXIN_ICON_URL_KEY).toString().trim();
            } else if (3 == platformType) {
                iconUrl = platformInfo.get(FACEBOOK_ICON_URL_KEY).toString().trim();
            }

            if (!(iconUrl.startsWith("http://") || iconUrl.startsWith("https://"))) {
                iconUrl = "";
            }
        } catch (Exception ignored) {
            iconUrl = "";
        }
        return iconUrl;
    }

    /**
     * 获取性别
     * 1=男，2=女，0=未知
     */
    public static int getGender(int platformType, Map<String, String> platformInfo) {
        // QQ and WeChat are matched on the Chinese words for male and female, and Facebook on male
        // and female. Any other value, a missing key or an unknown platform gives 0.
        int gender = 0;
        String value = "";
        try {
            if (1 == platformType) {
                value = platformInfo.get(QQ_GENDER_KEY).toString();
                if ("男".equals(value)) {
                    gender = 1;
                } else if ("女".equals(value)) {
                    gender = 2;
                }
            } else if (2 == platformType) {
                value = platformInfo.get(WEIXIN_GENDER_KEY).toString();
                if ("男".equals(value)) {
                    gender = 1;
                } else if ("女".equals(value)) {
                    gender = 2;
                }
            } else if (3 == platformType) {
                value = platformInfo.get(FACEBOOK_GENDER_KEY).toString();
                if ("male".equals(value)) {
                    gender = 1;
                } else if ("female".equals(value)) {
                    gender = 2;
                }
            }
        } catch (Exception ignored) {
            gender = 0;
        }
        return gender;
    }

    /**
     * 是否有效地登录ID
     */
    public static boolean isValidLoginId(int platformType, String userId) {
        // Each known platform needs only a non-empty user ID, and any other type is invalid. For
        // example, (2, "") is false, (3, "abc") is true and (4, "abc") is false.
        boolean result = true;
        if (1 == platformType) {
            if (StringUtils.isEmpty(userId)) {
                result = false;
            }
        } else if (2 == platformType) {
            if (StringUtils.isEmpty(userId)) {
                result = false;
            }
        } else if (3 == platformType) {
            if (StringUtils.isEmpty(userId)) {
                result = false;
            }
        } else {
            // 不支持的第三方登录平台
            result = false;
        }
        return result;
    }

    // 登录结果回调
    public interface LoginCallback {

        /**
         * 开始
         */
        void onStart();

        /**
         * 登录成功
         *
         * @param platformType 平台类型：1=QQ，2=微信，3=FaceBook
         * @param userId       openId 第三方平台用户ID
         * @param platformInfo 第三方平台用户详细信息
         */
        void onSuccess(int platformType, String userId, Map<String, String> platformInfo);

        /**
         * 错误
         *
         * @param platformType 平台类型
         * @param error        错误信息
         * @param throwable    错误异常
         */
        void onError(int platformType, String error, Throwable throwable);

        /**
         * 取消
         */
        void onCancel();

        /**
         * 功能不支持
         */
        void onUnsupported();
    }
}
