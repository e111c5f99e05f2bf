/*
 * Gathers the string keys under which settings are stored and read, so every reader and writer of
 * a setting uses the same key. Changing a stored string here makes values saved under the old
 * string unreachable.
 */
package com.ixdarix.whenchat.config;

/**
 * Keys of the app's settings (PreferenceUtils, file "WhenChat").
 */
public class PrefKeys {
    // account
    public static final String userTypeKey = "UserType";
    public static final String userIdKey = "UserId";
    public static final String memberIdKey = "MemberId";
    public static final String emailKey = "Email";
    public static final String passwordKey = "Password";
    public static final String phoneNumberKey = "PhoneNumber";
    public static final String exitKey = "Exit";
    public static final String isFirstRegistKey = "IsFirstRegist";
    // profile
    public static final String genderKey = "Gender";
    public static final String nickNameKey = "NickName";
    public static final String iconImage1Key = "IconImage1";
    public static final String iconImage2Key = "IconImage2";
    /**
     * The in-call notice handler reads this as the language that received chat messages are
     * translated into; an empty value skips translation.
     */
    public static final String selectLanCodeKey = "SelectLanCode";
    /**
     * Newer keys use upper-case constant names; the naming style has no effect on what is stored.
     */
    public static final String BIRTHDAY = "Birthday";
    public static final String CITY = "City";
    // install and start
    public static final String isFirstStartKey = "IsFirstStart";
    public static final String firstStartTimeKey = "FirstStartTime";
    public static final String channelDeviceIncreaseKey = "ChannelDeviceIncrease";
    public static final String advertSendIncreaseKey = "AdvertSendIncrease";
    public static final String invitationModifySuccessKey = "InvitationModifySuccess";
    public static final String userAgreementAgreedKey = "UserAgreementAgreed";
    public static final String locationPermissionRemindTimeKey = "LocationPermissionRemindTime";
    // screens
    public static final String consumeFilterKey = "ConsumeFilter";
    public static final String firstEvaluationGuideKey = "FirstEvaluationGuide";
    public static final String firstAcquireChatGuideKey = "FirstAcquireChatGuide";
    public static final String ACQUIRE_GUIDE_TIPS = "AcquireGuideTips";
    public static final String ACQUIRE_GUIDE_NOTICE = "AcquireGuideNotice";
    public static final String guideShownCountKey = "GuideShownCount";
    public static final String firstReleaseDynamicKey = "FirstReleaseDynamic";
    public static final String cropImageHintKey = "CropImageHint";
    // calls and translation
    public static final String fromLanguageKey = "Translate1";
    public static final String toLanguageKey = "Translate2";
    public static final String TALK_MODE = "TalkMode";
    /**
     * Stored apart from selectLanCodeKey, so the two are separate settings.
     */
    public static final String KEY_SELF_LANGUAGE = "SelfLanguage";
}
