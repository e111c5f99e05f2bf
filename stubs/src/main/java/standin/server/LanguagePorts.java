/*
 * Part of the stand-in for the app's server (not available): the language and translation ports.
 * It keeps the language each member speaks (LanTypeSet, LanTypeQuery; LanTypeBrowse and NoticeSend
 * read it too), translates texts (NoticeTranslatorNew) by marking them with the target language,
 * and starts the speech translation stand-in (SpeechServer), to which it points the app's speech
 * client.
 */
package standin.server;

import com.ixdarix.whenchat.translate.speech.SpeechConfigurator;

import java.util.HashMap;
import java.util.Map;

import language.QueryLanguageProto;
import language.SetLanguageProto;
import languageproto.LanTypeQueryProto;
import languageproto.LanTypeSetProto;
import noticeproto.NoticeItemUpdate;
import translate.TranslateProto;

public class LanguagePorts {

    /** The speech translation stand-in, which the app's speech client is pointed at. */
    public final SpeechServer speech;
    private final Map<Integer, String> languages = new HashMap<>();

    LanguagePorts(AppServer server) throws InterruptedException {
        speech = SpeechServer.begin();
        SpeechConfigurator.setBaseUrl(speech.url());
        server.register("LanTypeQuery", AppServer.Crypto.CONFIGURED_KEY, this::languageQuery);
        server.register("LanTypeSet", AppServer.Crypto.CONFIGURED_KEY, this::languageSet);
        server.register("NoticeTranslatorNew", AppServer.Crypto.CONFIGURED_KEY, this::translate);
    }

    /** The language code the member speaks; "" when none was set. */
    public synchronized String language(int memberId) {
        String code = languages.get(memberId);
        return code == null ? "" : code;
    }

    public synchronized void setLanguage(int memberId, String code) {
        languages.put(memberId, code);
    }

    /** 100 with the member's language; 201 when the member has set none. */
    private byte[] languageQuery(AppServer.Call call) throws Exception {
        String code = language(LanTypeQueryProto.Request.parseFrom(call.body).getMemberId());
        return QueryLanguageProto.QueryLanguageResponse.newBuilder().setResult(code.isEmpty() ? 201 : 100)
                .setLanguageCode(code).build().toByteArray();
    }

    /** 100, the language kept; 201 for an empty code. */
    private byte[] languageSet(AppServer.Call call) throws Exception {
        LanTypeSetProto.Request request = LanTypeSetProto.Request.parseFrom(call.body);
        if (request.getLanguageCode().isEmpty()) {
            return SetLanguageProto.SetLanguageResponse.newBuilder().setResult(201).build().toByteArray();
        }
        setLanguage(request.getMemberId(), request.getLanguageCode());
        return SetLanguageProto.SetLanguageResponse.newBuilder().setResult(100).build().toByteArray();
    }

    /** 100 with the text marked with its target language, "[zh-CN] text"; 201 with no text or language. */
    private byte[] translate(AppServer.Call call) throws Exception {
        TranslateProto.TranslateRequest request = TranslateProto.TranslateRequest.parseFrom(call.body);
        NoticeItemUpdate.Result.Builder answer = NoticeItemUpdate.Result.newBuilder();
        if (request.getContent().trim().isEmpty() || request.getLanguage().isEmpty()) {
            return answer.setCode(201).setMessage("Nothing to translate").build().toByteArray();
        }
        return answer.setCode(100).setContent("[" + request.getLanguage() + "] " + request.getContent()).build()
                .toByteArray();
    }
}
