/*
 * Stand-in for the Umeng social SDK's ShareAction (com.umeng.socialize.ShareAction), which is not
 * available: a share is recorded (standInShares) and reported to the listener, onStart at once and
 * onResult on the main thread afterwards, as a finished share is.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One share: the platform, the page or the text and image, and the listener, then share().
 */
public class ShareAction {

    /** Each share made, as "PLATFORM url title" (a page) or "PLATFORM text image", oldest first. */
    public static final List<String> standInShares = Collections.synchronizedList(new ArrayList<String>());

    private SHARE_MEDIA platform;
    private UMWeb web;
    private String text;
    private UMImage image;
    private UMShareListener listener;

    /** The stand-in opens no platform screen, so it keeps no activity. */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Opens no platform app and always ends with onResult, never onError or onCancel, unlike
     * Umeng's ShareAction, which shares through the platform and reports a failed or cancelled
     * share through those calls.
     */
    public void share() {
        final SHARE_MEDIA sharedTo = platform;
        final UMShareListener target = listener;
        if (target != null) {
            target.onStart(sharedTo);
        }
        standInShares.add(sharedTo + " " + (web != null ? web.toString() : text + " " + image));
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onResult(sharedTo);
                }
            });
        }
    }
}
