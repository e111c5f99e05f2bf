/*
 * Stand-in for the Umeng social SDK's UMShareAPI (com.umeng.socialize.UMShareAPI), which is not
 * available. Sign-in (getPlatformInfo) reports the platform user that a test sets in standInUser,
 * or an error when none is set; isInstall answers from standInInstalled (none by default).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Sign-in with a platform and the platform checks.
 */
public class UMShareAPI {

    /** Action reported for revoking a sign-in. */
    static final int ACTION_DELETE = 1;
    /** Action reported for fetching the user info. */
    static final int ACTION_GET_PROFILE = 2;

    /**
     * The platform user that sign-in reports, with the keys the platform gives (uid or unionid,
     * name, iconurl, gender). Null: no user, sign-in fails.
     */
    public static volatile Map<String, String> standInUser;

    /** The platforms whose app counts as installed. */
    public static final Set<SHARE_MEDIA> standInInstalled = Collections.synchronizedSet(EnumSet.noneOf(SHARE_MEDIA.class));

    private static UMShareAPI instance;

    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        // The config is kept but never read, so isNeedAuthOnGetUserInfo changes nothing here,
        // unlike Umeng, where it makes getPlatformInfo ask the platform to sign in again.
        this.config = config;
    }

    /**
     * Tells onStart at once, then on the main thread onComplete with a copy of standInUser, or
     * onError when no user is set.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> user = standInUser;
        post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    listener.onError(platform, ACTION_GET_PROFILE, new Throwable("No platform user"));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(user));
                }
            }
        });
    }

    /** The stand-in keeps no platform sign-in, so revoking it is done at once. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        // Answers from standInInstalled only, unlike Umeng's UMShareAPI, which checks whether the
        // platform's app is installed on the device.
        return standInInstalled.contains(platform);
    }

    /** The stand-in opens no platform screen, so no result comes back to pass on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The stand-in holds nothing of the activity, so there is nothing to free. */
    public void release() {
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
