package com.ixdarix.whenchat.translate.speech;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.websocket.ClientEndpointConfig;

/**
 * 语音翻译 WebSocket url 配置和鉴权
 */

public class SpeechConfigurator extends ClientEndpointConfig.Configurator {
    /**
     * Every query parameter is appended to this URL with a leading "&", because the URL already
     * carries a "?" and the api-version parameter.
     */
    private static final String BASE_URL = "wss://dev.microsofttranslator.com/speech/translate?api-version=1.0";

    /** The service's address, a setting: BASE_URL unless setBaseUrl points the app elsewhere. */
    private static String baseUrl = BASE_URL;

    private static String subscriptionKey;

    /**
     * Shared by every SpeechClient in the process. A HashMap gives no iteration order, so the
     * parameter order in the built URL is not fixed.
     */
    private static Map<String, String> queryParams = new HashMap<>();

    /**
     * 语言代码
     */
    public static class LanguageCode {
        public static final String ENGLISH_US = "en-US";
        public static final String FRENCH_FRANCE = "fr-FR";
        public static final String ARABIC_EGYPT = "ar-EG";
        public static final String CHINESE_SIMPLIFIED = "zh-CN";
        public static final String CHINESE_TRADITIONAL = "zh-TW";
        public static final String GERMAN_GERMANY = "de-DE";
        public static final String ITALIAN_ITALY = "It-IT";
        public static final String JAPANESE_JAPAN = "ja-JP";
        public static final String PORTUGUESE_BRAZIL = "pt-BR";
        public static final String RUSSIAN_RUSSIA = "ru-RU";
        public static final String SPANISH_SPAIN = "es-ES";

        @Retention(RetentionPolicy.SOURCE)
        public @interface LanguageCodeDef {
        }
    }

    /**
     * 接口协议
     */
    public static class ProtocolStrings {
        public static final String PARTIAL = "Partial";
        public static final String TIMING_INFO = "TimingInfo";
        public static final String TEXT_TO_SPEECH = "TextToSpeech";
        public static final String AUDIO_WAV = "audio/wav";
        public static final String AUDIO_MP3 = "audio/mp3";

        @Retention(RetentionPolicy.SOURCE)
        public @interface ProtocolStringDef {
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface AudioFormatDef {
        }
    }

    /**
     * 构建 WebSocket url，鉴权在header中设置，首次使用务必要设置 subKey 和 LanguagePair
     * @return url
     */
    public static String buildUrl() {
        // With no parameters set, this returns the base url unchanged. Example: from = zh-CN and to =
        // en-US give the base url + "&from=zh-CN&to=en-US", in either order.
        Set<String> keys = queryParams.keySet();
        StringBuilder sb = new StringBuilder();
        Object key;
        for (Object key2 : keys) {
            key = key2;
            sb.append("&").append(key).append("=").append(queryParams.get(key));
        }
        return baseUrl + sb.toString();
    }

    /**
     * Points the client at another address of the service, with the "?api-version=1.0" that
     * BASE_URL carries.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * 微软subscriptionKey，必填
     * @param key 凭证
     */
    public static void setSubscriptionKey(String key) {
        subscriptionKey = key;
    }

    /**
     * 必须设置的接口参数，任一为空时不设置
     * @param fromLanguage 协商的码型 zh-cn/zh-tw/en-us
     * @param toLanguage 协商的码型 zh-cn/zh-tw/en-us
     */
    public static void setLanguagePair(@LanguageCode.LanguageCodeDef String fromLanguage, @LanguageCode.LanguageCodeDef String toLanguage) {
        // Both codes must be non-empty. Otherwise neither is written, and any earlier pair stays
        // in effect.
        if (!TextUtils.isEmpty(fromLanguage) && !TextUtils.isEmpty(toLanguage)) {
            queryParams.put("from", fromLanguage);
            queryParams.put("to", toLanguage);
        }
    }

    /**
     * 设置 features 参数
     * @param features 标识符
     */
    public static void setFeatures(@ProtocolStrings.ProtocolStringDef String features) {
        queryParams.put("features", features);
    }

    /**
     * 开头需要添加鉴权信息
     * @param headers header
     */
    @Override
    public void beforeRequest(Map<String, List<String>> headers) {
        // Runs before the handshake request is sent, so the key travels as a header and not in the
        // URL.
        headers.put("Ocp-Apim-Subscription-Key", Arrays.asList(subscriptionKey));
    }
}
