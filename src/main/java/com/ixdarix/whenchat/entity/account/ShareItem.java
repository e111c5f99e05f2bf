/*
 * Describes share targets. Each target has a title string resource and an icon drawable, plus
 * either a social platform or an action type such as copying a link. The two static factories
 * build the domestic or overseas list from parallel title, icon and platform arrays, and append
 * one copy-link entry at the end. equals compares only platform and actionType, so lookups such as
 * List.indexOf match on the target, not on its title or icon.
 */
package com.ixdarix.whenchat.entity.account;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixdarix.whenchat.R;

import java.util.ArrayList;

/**
 * 分享项。
 */
public class ShareItem {
    public int titleRes = -1;
    public int iconRes = -1;
    public final static int TYPE_COPY = 0x01;
    public final static int TYPE_QR_CODE = 0x02;
    /**
     * actionType is set to TYPE_COPY or TYPE_QR_CODE by the action constructor. It stays 0 for
     * items created with a platform.
     */
    public int actionType;
    public SHARE_MEDIA platform;

    /**
     * The title, icon and platform arrays of each set are read together by index. They must keep
     * the same length and order, or the factory loops pair the wrong icon and platform or throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] domesticTitles = {
            R.string.wc_wechat, R.string.wc_qq, R.string.wc_wechat_circle, R.string.wc_qzone};
    private static int[] domesticIcons = {
            R.drawable.me_invite_share_btn_wechat, R.drawable.me_invite_share_btn_qq, R.drawable.me_invite_share_btn_circle,
            R.drawable.me_invite_share_btn_zone};
    private static SHARE_MEDIA[] domesticPlatforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE};

    public static int[] overseasTitles = {R.string.wc_facebook, R.string.wc_twitter, R.string.wc_whatsapp};
    private static int[] overseasIcons = {
            R.drawable.me_invite_share_btn_facebook, R.drawable.me_invite_share_btn_teitter, R.drawable.me_invite_share_btn_whatsapp};
    private static SHARE_MEDIA[] overseasPlatforms = {SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TWITTER, SHARE_MEDIA.WHATSAPP};

    /**
     * This constructor is for non-platform actions, so platform stays null.
     */
    public ShareItem(int titleRes, int iconRes, int actionType) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.actionType = actionType;
    }

    /**
     * Leaves actionType at 0, which matches neither TYPE_COPY nor TYPE_QR_CODE.
     */
    public ShareItem(int titleRes, int iconRes, SHARE_MEDIA platform) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.platform = platform;
    }

    /**
     * Returns a new list on each call: the four domestic platforms in array order, followed by the
     * copy-link item, for five entries in total.
     */
    public static ArrayList<ShareItem> getDomesticShareItems() {
        ArrayList<ShareItem> donesticShareItems = new ArrayList<>();
        for (int i = 0; i < domesticTitles.length; i++) {
            donesticShareItems.add(new ShareItem(domesticTitles[i], domesticIcons[i], domesticPlatforms[i]));
        }
        donesticShareItems.add(new ShareItem(R.string.wc_copy_link, R.drawable.me_invite_share_btn_copy, TYPE_COPY));

        return donesticShareItems;
    }

    /**
     * Returns a new list of four entries: the three overseas platforms, then copy link last.
     */
    public static ArrayList<ShareItem> getOverseasShareItems() {
        ArrayList<ShareItem> overseasShareItems = new ArrayList<>();
        for (int i = 0; i < overseasTitles.length; i++) {
            overseasShareItems.add(new ShareItem(overseasTitles[i], overseasIcons[i], overseasPlatforms[i]));
        }
        overseasShareItems.add(new ShareItem(R.string.wc_copy_link, R.drawable.me_invite_share_btn_copy, TYPE_COPY));

        return overseasShareItems;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ShareItem) {
            ShareItem item = (ShareItem) o;
            // Titles and icons are ignored. Two copy-link items are equal (null platform,
            // TYPE_COPY), and a platform item equals any other item with the same platform and
            // actionType 0.
            return platform == item.platform && actionType == item.actionType;
        }
        return false;
    }

}
