/*
 * Holds the notice pack string carried with a custom IM message, and builds, as nested maps, the
 * payload that goes with an offline iOS push.
 */
package com.syvalio.msg;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.notice.NoticeMessage;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The attachment of a notice sent as an IM custom message: the notice pack as text (Base64 of
 * the pack's bytes, see NoticeSender and codec.pack.PackDecoder).
 */
public class NoticeAttachment implements MsgAttachment {

    private String noticePack;

    public String getNoticePack() {
        return noticePack;
    }

    public void setNoticePack(String noticePack) {
        this.noticePack = noticePack;
    }

    /**
     * What the IM server pushes to a receiver on iOS while it is offline: the standard "aps"
     * fields (an alert titled with the sender's nickname whose body is the notice's summary in
     * the receiver's language, and the default sound) and the sender's id, so that opening the
     * push leads to the chat with the sender.
     *
     * @param language the receiver's language as the send reply gives it (e.g. "en-US"); empty
     *                 keeps the app's own language
     */
    public static Map<String, Object> buildPushPayload4ios(Context context, NoticeMessage message, String language) {
        Context localized = context;
        if (!TextUtils.isEmpty(language)) {
            // A copy of the app's configuration is changed, so the app's own resources keep their
            // language; a tag of "en-US" gives the locale en_US.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(Locale.forLanguageTag(language));
            // Only the body is read through this context; the title comes from the app's
            // preferences unchanged.
            localized = context.createConfigurationContext(configuration);
        }
        Map<String, Object> alert = new HashMap<>();
        alert.put("title", PreferenceUtils.getString(context, PrefKeys.nickNameKey));
        // A notice without a body gets an empty alert body.
        alert.put("body", message.body != null ? message.body.getSummaryText(localized) : "");
        Map<String, Object> aps = new HashMap<>();
        aps.put("alert", alert);
        aps.put("sound", "default");
        Map<String, Object> payload = new HashMap<>();
        payload.put("aps", aps);
        // The value under PERSON_ID_KEY is the message's category field.
        payload.put(NoticeMessage.PERSON_ID_KEY, message.category);
        return payload;
    }
}
