/*
 * Part of the stand-in for the app's server (not available): the core ports. It keeps the word
 * configs, the lists the app browses (call filter types, translation languages, evaluation items,
 * guide texts, waiting tips), the call logs the app uploads, the files it uploads and the app's release (latest
 * version, download url, forced update) that the sign-in and main frame ports read.
 */
package standin.server;

import com.google.protobuf.MessageLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.profile.ChatProtos;
import app.profile.EvaluateProto;
import calllog.achat.hang.AChatHangResponse;
import calllog.achat.touch.AChatTouchResponse;
import calllog.hang.WhenCallHangResponse;
import calllog.touch.WhenCallTouchResponse;
import message.MessageProtos;
import proto.AppWordConfigProtos;
import proto.CAChatCallHangVerify;
import proto.CAChatCallTouchVerify;
import proto.ConsumeChatProto;
import proto.LanguageProtos;
import proto.achat.AChatCallHangVerify;
import proto.achat.AChatCallTouchVerify;

/**
 * The constructor seeds three filter types and two languages, then registers every port by name
 * with the server, with each clip tag registered as a plain upload. Browse handlers parse the
 * request only so that a malformed body fails, then return whatever the lists hold at that moment.
 * The public lists are synchronized lists, so each handler locks the list itself while copying it
 * into the answer.
 */
public class CorePorts {

    /** The clip tags under which FileUploader posts a file (ClipInfo's constants). */
    static final String[] CLIP_TAGS = {"MessageImageClip", "MessageAudioClip", "CallImageSurveillanceClip",
            "CallRecordClip", "CallImageSurveillance2Clip", "FeedBackClip", "IconImageClip", "CertificationClip",
            "WithdrawCertificationClip", "DynamicImageClip"};

    /** A file the app uploaded. */
    public static class Upload {
        public final String tag;
        public final int userId;
        public final String name;
        public final String url;

        Upload(String tag, int userId, String name, String url) {
            this.tag = tag;
            this.userId = userId;
            this.name = name;
            this.url = url;
        }
    }

    private final AppServer server;

    /** Word configs by type (AppWordConfigBrowse). */
    private final Map<Integer, AppWordConfigProtos.AppWordConfigItem> wordConfigs = new HashMap<>();
    /** Call filter types (ConsumeChatTypeBrowse); 0 global, 1 abroad and 2 nearby to start with. */
    public final List<ChatProtos.ConsumeTypeItem> consumeTypes = Collections.synchronizedList(new ArrayList<ChatProtos.ConsumeTypeItem>());
    /** Evaluation items and options (EvaluationListQuery). */
    public final List<EvaluateProto.EvaluateItem> evaluationItems = Collections.synchronizedList(new ArrayList<EvaluateProto.EvaluateItem>());
    public final List<EvaluateProto.EvaluateItem> evaluationOptions = Collections.synchronizedList(new ArrayList<EvaluateProto.EvaluateItem>());
    /** Icons and texts shown while a caller waits (ConsumeChatCallIconAndShowTextBrowse). */
    public final List<ConsumeChatProto.ConsumeChatItem> consumeChatIcons = Collections.synchronizedList(new ArrayList<ConsumeChatProto.ConsumeChatItem>());
    public final List<ConsumeChatProto.ConsumeChatItem> consumeChatTexts = Collections.synchronizedList(new ArrayList<ConsumeChatProto.ConsumeChatItem>());
    /**
     * The languages of call translation (LanTypeBrowse, with the language the member speaks);
     * Chinese and English to start with.
     */
    public final List<LanguageProtos.LanguageItem> languages = Collections.synchronizedList(new ArrayList<LanguageProtos.LanguageItem>());
    private final Map<Integer, List<ConsumeChatProto.ConsumeChatItem>> guideTexts = new HashMap<>();
    private final Map<String, List<MessageLite>> callLogs = new HashMap<>();
    private final List<Upload> uploads = new ArrayList<>();

    private String versionName = "";
    private String downloadUrl;
    private boolean forceUpdate;

    CorePorts(AppServer server) {
        this.server = server;
        downloadUrl = server.url() + "h5/Download.aspx";
        consumeTypes.add(consumeType(0, "Global", "全球", "全球"));
        consumeTypes.add(consumeType(1, "Abroad", "海外", "海外"));
        consumeTypes.add(consumeType(2, "Nearby", "附近", "附近"));
        languages.add(LanguageProtos.LanguageItem.newBuilder().setCode("zh-CN").setName("中文").setNameZhCn("中文")
                .setNameZhTw("中文").setNameEn("Chinese").build());
        languages.add(LanguageProtos.LanguageItem.newBuilder().setCode("en").setName("English").setNameZhCn("英语")
                .setNameZhTw("英語").setNameEn("English").build());
        server.register("LanTypeBrowse", AppServer.Crypto.CONFIGURED_KEY, this::languageBrowse);
        server.register("AppWordConfigBrowse", AppServer.Crypto.CONFIGURED_KEY, this::wordConfigBrowse);
        server.register("ConsumeChatTypeBrowse", AppServer.Crypto.CONFIGURED_KEY, this::consumeTypeBrowse);
        server.register("EvaluationListQuery", AppServer.Crypto.CONFIGURED_KEY, this::evaluationListQuery);
        server.register("ConsumeChatCallIconAndShowTextBrowse", AppServer.Crypto.CONFIGURED_KEY, this::consumeChatIconBrowse);
        server.register("GuideTextBrowse", AppServer.Crypto.CONFIGURED_KEY, this::guideTextBrowse);
        server.register("AChatCallHangVerify", AppServer.Crypto.CONFIGURED_KEY, this::callLog);
        server.register("AChatCallTouchVerify", AppServer.Crypto.CONFIGURED_KEY, this::callLog);
        server.register("CAChatCallHangVerify", AppServer.Crypto.CONFIGURED_KEY, this::callLog);
        server.register("CAChatCallTouchVerify", AppServer.Crypto.CONFIGURED_KEY, this::callLog);
        for (String tag : CLIP_TAGS) {
            server.register(tag, AppServer.Crypto.PLAIN, this::upload);
        }
    }

    private static ChatProtos.ConsumeTypeItem consumeType(int id, String tag, String name, String icon) {
        return ChatProtos.ConsumeTypeItem.newBuilder().setTypeId(id).setTypeTag(tag).setTypeName(name)
                .setTypeIcon(icon).build();
    }

    /** Sets the word config of a type (type 4 is the moment share, 1 to 3 the invitation shares). */
    public synchronized void putWordConfig(int type, String title, String description, String imageUrl, String linkUrl) {
        wordConfigs.put(type, AppWordConfigProtos.AppWordConfigItem.newBuilder().setType(type).setTitle(title)
                .setDescription(description).setImageUrl(imageUrl).setLinkUrl(linkUrl).build());
    }

    /** The guide texts of a guide type (0 or 1), which a test may fill. */
    public synchronized List<ConsumeChatProto.ConsumeChatItem> guideTexts(int guideType) {
        List<ConsumeChatProto.ConsumeChatItem> texts = guideTexts.get(guideType);
        if (texts == null) {
            texts = Collections.synchronizedList(new ArrayList<ConsumeChatProto.ConsumeChatItem>());
            guideTexts.put(guideType, texts);
        }
        return texts;
    }

    /** The call logs uploaded to a port (e.g. "CAChatCallHangVerify"), as the request messages. */
    public synchronized List<MessageLite> callLogs(String port) {
        List<MessageLite> logs = callLogs.get(port);
        return logs == null ? new ArrayList<MessageLite>() : new ArrayList<>(logs);
    }

    /** The files the app uploaded, oldest first. */
    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    /** The latest release: NonForceVerify offers it to an app of another version. */
    public synchronized void setRelease(String versionName, String downloadUrl) {
        this.versionName = versionName;
        this.downloadUrl = downloadUrl;
    }

    /** With true, the login ports answer 214 (forced update) with the download url. */
    public synchronized void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    synchronized String versionName() {
        return versionName;
    }

    synchronized String downloadUrl() {
        return downloadUrl;
    }

    synchronized boolean forceUpdate() {
        return forceUpdate;
    }

    private synchronized byte[] wordConfigBrowse(AppServer.Call call) throws Exception {
        AppWordConfigProtos.AppWordConfigBrowseRequest.parseFrom(call.body);
        return AppWordConfigProtos.AppWordConfigBrowseResponse.newBuilder().setResultCode(100)
                .addAllConfig(wordConfigs.values()).build().toByteArray();
    }

    private byte[] languageBrowse(AppServer.Call call) throws Exception {
        LanguageProtos.LanguageQuery.parseFrom(call.body);
        synchronized (languages) {
            return LanguageProtos.LanguageResponse.newBuilder().setResultCode(100).addAllLanguage(languages)
                    .setSelectLanCode(server.languages.language(call.loginState)).build().toByteArray();
        }
    }

    private byte[] consumeTypeBrowse(AppServer.Call call) throws Exception {
        ChatProtos.ConsumeTypeBrowseRequest.parseFrom(call.body);
        synchronized (consumeTypes) {
            return ChatProtos.ConsumeTypeListResponse.newBuilder().addAllTypeItems(consumeTypes).build().toByteArray();
        }
    }

    private byte[] evaluationListQuery(AppServer.Call call) throws Exception {
        EvaluateProto.EvaluateRequest.parseFrom(call.body);
        EvaluateProto.EvaluateResponse.Builder answer = EvaluateProto.EvaluateResponse.newBuilder();
        synchronized (evaluationItems) {
            answer.addAllItem(evaluationItems);
        }
        synchronized (evaluationOptions) {
            answer.addAllOption(evaluationOptions);
        }
        return answer.build().toByteArray();
    }

    private byte[] consumeChatIconBrowse(AppServer.Call call) throws Exception {
        ConsumeChatProto.ConsumeChatIconRequest.parseFrom(call.body);
        ConsumeChatProto.ConsumeChatIconResponse.Builder answer = ConsumeChatProto.ConsumeChatIconResponse.newBuilder();
        synchronized (consumeChatIcons) {
            answer.addAllIcon(consumeChatIcons);
        }
        synchronized (consumeChatTexts) {
            answer.addAllText(consumeChatTexts);
        }
        return answer.build().toByteArray();
    }

    private byte[] guideTextBrowse(AppServer.Call call) throws Exception {
        proto.guide.GuideTextProto.GuideTextRequest request = proto.guide.GuideTextProto.GuideTextRequest.parseFrom(call.body);
        List<ConsumeChatProto.ConsumeChatItem> texts = guideTexts(request.getGuideType());
        synchronized (texts) {
            return proto.guide.GuideTextProto.GuideTextResponse.newBuilder().addAllText(texts).build().toByteArray();
        }
    }

    /** Stores the call log and answers 100, upon which the app deletes its own row. */
    private synchronized byte[] callLog(AppServer.Call call) throws Exception {
        MessageLite log;
        MessageLite answer;
        if ("AChatCallHangVerify".equals(call.port)) {
            log = AChatCallHangVerify.Request.parseFrom(call.body);
            answer = AChatHangResponse.newBuilder().setResultCode(100).build();
        } else if ("AChatCallTouchVerify".equals(call.port)) {
            log = AChatCallTouchVerify.Request.parseFrom(call.body);
            answer = AChatTouchResponse.newBuilder().setResultCode(100).build();
        } else if ("CAChatCallHangVerify".equals(call.port)) {
            log = CAChatCallHangVerify.Request.parseFrom(call.body);
            answer = WhenCallHangResponse.newBuilder().setResultCode(100).build();
        } else {
            log = CAChatCallTouchVerify.Request.parseFrom(call.body);
            answer = WhenCallTouchResponse.newBuilder().setResultCode(100).build();
        }
        List<MessageLite> logs = callLogs.get(call.port);
        if (logs == null) {
            logs = new ArrayList<>();
            callLogs.put(call.port, logs);
        }
        logs.add(log);
        return answer.toByteArray();
    }

    /**
     * FileUploader posts the raw bytes (unencrypted); the file is stored and served under files/.
     * The url is the stored file; the preview and thumbnail urls serve the same bytes (nothing is
     * scaled).
     */
    private byte[] upload(AppServer.Call call) {
        MessageProtos.Message.Builder answer = MessageProtos.Message.newBuilder();
        if (call.body.length == 0) {
            return answer.setCode(201).setMessage("Empty file").build().toByteArray();
        }
        String name = call.query.containsKey("Name") ? call.query.get("Name") : call.port;
        String url = server.storeFile(name, call.body);
        String thumbnailUrl = server.storeFile("small-" + name, call.body);
        synchronized (this) {
            uploads.add(new Upload(call.port, call.loginState, name, url));
        }
        return answer.setCode(100).setUrl(url).setPreviewUrl(url).setThumbnailUrl(thumbnailUrl).build().toByteArray();
    }
}
