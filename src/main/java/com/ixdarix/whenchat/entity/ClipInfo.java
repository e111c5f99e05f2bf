package com.ixdarix.whenchat.entity;

/**
 * 裁剪信息
 */
public class ClipInfo {

    /* 消息图片 */
    public static final String MESSAGE_IMAGE_CLIP = "MessageImageClip";
    /* 消息语音 */
    public static final String MESSAGE_AUDIO_CLIP = "MessageAudioClip";
    /* 通话图片监控 */
    public static final String CALL_IMAGE_SURVEILLANCE_CLIP = "CallImageSurveillanceClip";
    /* 通话录音 */
    public static final String CALL_RECORD_CLIP = "CallRecordClip";
    /* 通话图片监控（第二种） */
    public static final String CALL_IMAGE_SURVEILLANCE2_CLIP = "CallImageSurveillance2Clip";
    /* 帮助和反馈 */
    public static final String FEED_BACK_CLIP = "FeedBackClip";
    /* 头像 */
    public static final String ICON_IMAGE_CLIP = "IconImageClip";
    /* 真实认证 */
    public static final String CERTIFICATION_CLIP = "CertificationClip";
    /* 撤回真实认证 */
    public static final String WITHDRAW_CERTIFICATION_CLIP = "WithdrawCertificationClip";
    /* 动态配图 */
    public static final String DYNAMIC_IMAGE_CLIP = "DynamicImageClip";

    /**
     * The constants above are string tags, kept in title. Title is not checked against them; any
     * string is accepted. Path is the file to upload, memberId the uploading member.
     */
    public String title = "";
    public String path = "";
    public String name = "";
    public String extra = "";
    public int memberId;

    public ClipInfo() {
    }

    /**
     * Extra stays empty when it is not passed. No constructor ever sets name. Callers pass the
     * file first and the clip tag (one of the constants above) last.
     */
    public ClipInfo(String path, int memberId, String title) {
        this.title = title;
        this.memberId = memberId;
        this.path = path;
    }

    public ClipInfo(String path, int memberId, String title, String extra) {
        this.title = title;
        this.memberId = memberId;
        this.path = path;
        this.extra = extra;
    }
}
