/*
 * Sends chat notices from the logged-in member to one partner. Text and content sends hand a new
 * NoticeDetail and NoticeDisplay to NoticeManager and then post a NoticePack to the NoticeSend
 * URL. Image sends store the notice and then upload a thumbnail with an upload callback. resend
 * rebuilds the message from a stored detail and picks a route by body type. sendByNim forwards a
 * fuller pack, as Base64, through the NIM message service, and updateDetailAndSend writes a final
 * send state back to the store.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.syvalio.msg.NoticeAttachment;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.ClipInfo;
import com.ixdarix.whenchat.entity.notice.ImageNoticeBody;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.NoticeDisplay;
import com.ixdarix.whenchat.entity.notice.NoticeMessage;
import com.ixdarix.whenchat.entity.notice.ChatNoticeBody;
import com.ixdarix.whenchat.entity.notice.RemindNoticeBody;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.network.RetryPolicyConfig;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.FileUploader;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.io.File;
import java.text.ParseException;
import java.util.Date;

import noticepack.NoticeProtos;

/**
 * 聊天消息发送工具
 */

public class NoticeSender {

    /**
     * Receives a result code and a language entry; it is held in callback and set through
     * setCallback.
     */
    public interface SendResultCallback{
        void onSendResult(int resultCode, NoticeProtos.LanguageEntry entry);
    }

    /**
     * Shared Volley queue from RequestManager; sendToServer adds its requests here.
     */
    private RequestQueue requestQueue;
    /**
     * 聊天消息存储管理中心
     */
    private NoticeManager noticeStore;
    /**
     * senderId is fixed to the login state when the sender is built. userId is the receiver and
     * becomes the NIM P2P session id.
     */
    private int userId, senderId = AppConfig.loginState;
    /**
     * Sender display name and avatar used for new NoticeDisplay objects; sendByNim reads the
     * profile from preferences instead.
     */
    String nickName;
    private String headUrl;
    SendResultCallback callback;
    Context context;

    /**
     * Set by cancel and never reset in this class.
     */
    boolean cancelled = false;

    public NoticeSender(Context context, int userId, String sendName, String sendHead) {
        this.context = context;
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
        noticeStore = NoticeManager.getInstance(context);
        this.userId = userId;
        this.nickName = sendName;
        this.headUrl = sendHead;
    }

    /**
     * senderId is not touched, so only the partner and its display data change.
     */
    public void updateSender(int userId, String sendName, String sendHead){
        this.userId = userId;
        this.nickName = sendName;
        this.headUrl = sendHead;
    }

    /**
     * 发送文字
     *
     * @param text
     */
    public void sendText(boolean resend, int highlightWordCount, String text) {
        // 创建消息体
        ChatNoticeBody messageBody = new ChatNoticeBody(highlightWordCount, text);
        // Each new notice goes from senderId to userId, and the detail and the display are both
        // built with 2.
        NoticeMessage message = new NoticeMessage(senderId, userId, messageBody);
        NoticeDetail noticeDetail = new NoticeDetail(message, 2);
        NoticeDisplay noticeDisplay = new NoticeDisplay(context, message, nickName, headUrl, 2);
        // The store receives the notice before the server request is queued; fromManager is false
        // on this first send and true on the resend path.
        sendLocal(resend, noticeDetail, noticeDisplay);
        //发送给服务器
        sendToServer(false, resend, message, noticeDetail, noticeDisplay);
    }

    /**
     * 发送文字
     *
     * @param messageBody
     */
    public void sendContent(boolean resend, ChatNoticeBody messageBody) {
        // 创建消息体
        NoticeMessage message = new NoticeMessage(senderId, userId, messageBody);
        // Same flow as sendText, but with a body the caller built.
        NoticeDetail noticeDetail = new NoticeDetail(message, 2);
        NoticeDisplay noticeDisplay = new NoticeDisplay(context, message, nickName, headUrl, 2);
        //放入本地数据源
        sendLocal(resend, noticeDetail, noticeDisplay);
        //发送给服务器
        sendToServer(false, resend, message, noticeDetail, noticeDisplay);
    }

    public void sendImage(boolean resend, int pickCount, String[] pictures) {
        // pictures must hold the source path at index 0 and a second path at index 1. A null array
        // fails with suffix _2, and a shorter array throws.
        if (pictures == null) {
            ToastUtils.show(context, context.getString(R.string.wc_image_exception) + "_2");
            return;
        }

        File fSource = new File(pictures[0]);
        // A missing or zero-length source file stops the send with suffix _3 before anything is
        // stored.
        if (!fSource.exists() || fSource.length() == 0) {
            ToastUtils.show(context, context.getString(R.string.wc_image_exception) + "_3");
            return;
        }

        // 创建消息体
        ImageNoticeBody messageBody = new ImageNoticeBody(pickCount, pictures[1], pictures[0]);
        NoticeMessage message = new NoticeMessage(senderId, userId, messageBody);
        NoticeDetail noticeDetail = new NoticeDetail(message, 2);
        NoticeDisplay noticeDisplay = new NoticeDisplay(context, message, nickName, headUrl, 2);
        // The notice is stored before the thumbnail upload; NoticeImageUploadCallback gets
        // everything it needs to continue, including pickCount.
        sendLocal(resend, noticeDetail, noticeDisplay);

        // 上传缩略图
        ClipInfo clipInfo = new ClipInfo(messageBody.thumbnailPath, senderId, "MessageImageClip");
        FileUploader.uploadClip(clipInfo, new NoticeImageUploadCallback(this, resend, noticeDetail, noticeDisplay, message, pickCount));
    }

    public void resend(boolean resend, NoticeDetail noticeDetail){
        // Setting source to 2 before storing makes a resent notice match the value that new sends
        // are built with.
        noticeDetail.source = 2;
        NoticeMessage message = new NoticeMessage(noticeDetail);
        NoticeDisplay noticeDisplay = new NoticeDisplay(context, message, nickName, headUrl, 2);
        //重新放入本地数据源
        sendLocal(resend, noticeDetail, noticeDisplay);
        dispatchSend(resend, message, noticeDetail, noticeDisplay);
    }

    private void dispatchSend(boolean resend, NoticeMessage message, NoticeDetail noticeDetail, NoticeDisplay noticeDisplay){
        // Only text and image bodies are sent again; any other body type is stored and nothing is
        // sent.
        if(message.body instanceof ChatNoticeBody){
            sendTextDetail(resend, message, noticeDetail, noticeDisplay);
        } else if(message.body instanceof ImageNoticeBody){
            sendImageDetail(resend, message, noticeDetail, noticeDisplay);
        }
    }

    private void sendTextDetail(boolean resend, NoticeMessage message, NoticeDetail noticeDetail, NoticeDisplay noticeDisplay) {
        // fromManager set to true marks the resend path, and the response listener receives it.
        sendToServer(true, resend, message, noticeDetail, noticeDisplay);
    }

    private void sendImageDetail(boolean resend, NoticeMessage message, NoticeDetail noticeDetail, NoticeDisplay noticeDisplay) {
        //先上传图片
        ImageNoticeBody messageBody = (ImageNoticeBody) message.body;
        // Resending an image uploads only the stored thumbnail path, not the source file, and uses
        // NoticeUploadCallback rather than the first-send callback.
        File fSource = new File(messageBody.thumbnailPath);
        // A missing or empty thumbnail cannot be uploaded. The notice is then stored as failed,
        // with source and sendState 0 and suffix _4.
        if(fSource.exists() && fSource.length() > 0){
            ClipInfo clipInfo = new ClipInfo(messageBody.thumbnailPath, senderId, "MessageImageClip");
            FileUploader.uploadClip(clipInfo, new NoticeUploadCallback(this, resend, noticeDetail, noticeDisplay, message));
        }else{
            ToastUtils.show(context, context.getString(R.string.wc_image_exception) + "_4");
            noticeDetail.source = 0;
            noticeDisplay.sendState = 0;
            sendLocal(resend, noticeDetail, noticeDisplay);
        }
    }

    /**
     * 发送给服务器
     * @param fromManager
     * @param resend
     * @param message
     * @param noticeDetail
     * @param noticeDisplay
     */
    void sendToServer(boolean fromManager, boolean resend, NoticeMessage message, NoticeDetail noticeDetail, NoticeDisplay noticeDisplay){
        // This pack carries only the id, category, subcategory, body type and body; nickname, head
        // URL and create time are added only in sendByNim.
        NoticeProtos.NoticePack.Builder builder = NoticeProtos.NoticePack.newBuilder();
        builder.setNoticeId(message.noticeId).setCategory(message.category).setSubCategory(message.subCategory)
                .setBodyType(message.bodyType)
                .setBody(message.toByteString());
        NoticeProtos.NoticePack noticePack = builder.build();
        AppLogger.info("sendNoticePack====>\n" + noticePack.toString());
        // The response listener gets the message and fromManager, while the error listener gets
        // only the resend flag and the state objects.
        ConfiguredByteRequest request = new ConfiguredByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("NoticeSend"),
                new NoticeSendResponseListener(this, resend, noticeDetail, noticeDisplay, fromManager, message),
                new NoticeSendErrorListener(this, resend, noticeDetail, noticeDisplay),
                new RetryPolicyConfig(20000, 0, 1f)
        );
        request.setBody(noticePack.toByteArray());
        requestQueue.add(request);
    }

    final void sendByNim(NoticeProtos.LanguageEntry languageEntry, boolean resend, boolean persist, NoticeMessage message,
                   NoticeDetail noticeDetail, NoticeDisplay noticeDisplay){
        // An empty server create time keeps the message's own time. A non-empty one replaces it,
        // and the sort key and display time follow only when formatTimestamp returns non-null.
        if(!StringUtils.isEmpty(languageEntry.getCreateTime())) {
            message.createTime = languageEntry.getCreateTime();
            String sortKey = NoticeMessage.formatTimestamp(languageEntry.getCreateTime());
            if(sortKey != null) {
                noticeDetail.sortKey = sortKey;
                noticeDisplay.time = sortKey;
            }
        }
        // These locals shadow the fields, so the NIM pack uses the saved profile of the logged-in
        // member, not the constructor values.
        String nickName = PreferenceUtils.getString(context, PrefKeys.nickNameKey);
        String headUrl = PreferenceUtils.getString(context, PrefKeys.iconImage1Key);
        NoticeProtos.NoticePack.Builder builder = NoticeProtos.NoticePack.newBuilder();
        builder.setNoticeId(message.noticeId).setCategory(message.category).setSubCategory(message.subCategory)
                .setBodyType(message.bodyType).setNickName(nickName)
                .setHeadUrl(headUrl).setCreateTime(message.createTime)
                .setBody(message.toByteString());
        NoticeProtos.NoticePack noticePack = builder.build();
        AppLogger.info("sendNoticePackByNIM====>\n" + noticePack.toString());
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the attachment
        // string.
        String base64Str = android.util.Base64.encodeToString(noticePack.toByteArray(), android.util.Base64.NO_WRAP);
        AppLogger.info("base64Str="+base64Str);
        NoticeAttachment attachment = new NoticeAttachment();
        attachment.setNoticePack(base64Str);
        // A P2P custom message whose session id is the receiver id written as a string.
        IMMessage imMessage = MessageBuilder.createCustomMessage(userId+"", SessionTypeEnum.P2P, attachment);
        AppLogger.info("Uuid="+imMessage.getUuid()+", SessionId="+imMessage.getSessionId()
        +", Time="+new Date(imMessage.getTime()).toString());
        // The push payload uses the language reported in the entry.
        imMessage.setPushPayload(NoticeAttachment.buildPushPayload4ios(context, message, languageEntry.getLanguage()));
        // resend is passed to the NIM sendMessage call, while persist and the state objects go to
        // SendMessageCallback.
        NIMSDK.getMsgService().sendMessage(imMessage, resend).setCallback(new SendMessageCallback(this, persist, noticeDetail, noticeDisplay));
    }

    void saveLocalNotice(RemindNoticeBody messageBody, String createTime){
        // Here userId is the sender and the logged-in member is the receiver, the reverse of
        // outgoing notices.
        NoticeMessage noticeMessage = new NoticeMessage(userId, AppConfig.loginState, messageBody);
        noticeMessage.senderId = nickName;
        noticeMessage.receiverId = headUrl;
        // A null createTime keeps whatever time NoticeMessage set.
        if(createTime != null)
            noticeMessage.createTime = createTime;
        NoticeManager.getInstance(context).saveNotice(noticeMessage, 0);
    }

    /**
     * 对时间戳增加一毫秒
     * @param time
     * @return
     */
    String plusOneMillisecond(String time){
        // Returns null when time cannot be parsed. Otherwise it parses with DateUtils.dateFormat,
        // adds 1 to the epoch milliseconds and formats the result back.
        String plusTime = null;
        try {
            Date date = com.ixdarix.whenchat.utils.DateUtils.dateFormat.get().parse(time);
            long millisecond = date.getTime() + 1;
            plusTime = com.ixdarix.whenchat.utils.DateUtils.dateFormat.get().format(new Date(millisecond));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return plusTime;
    }

    void updateDetailAndSend(boolean resend, NoticeProtos.LanguageEntry languageEntry, int source, NoticeDetail noticeDetail, NoticeDisplay noticeDisplay) {
        // A null entry or a blank formatted time keeps the current sort key and display time.
        if(languageEntry != null) {
            String sortKey = NoticeMessage.formatTimestamp(languageEntry.getCreateTime());
            if(!StringUtils.isBlank(sortKey)) {
                noticeDetail.sortKey = sortKey;
                noticeDisplay.time = sortKey;
            }
        }

        // Source and sendState are kept equal so the store and the display agree.
        noticeDetail.source = source;
        noticeDisplay.sendState = source;
        //重新放入本地数据源
        sendLocal(resend, noticeDetail, noticeDisplay);
    }

    private void sendLocal(boolean resend, NoticeDetail noticeDetail, NoticeDisplay noticeDisplay){
        // Every local update from this class goes through this one call, with the resend flag
        // passed on unchanged.
        noticeStore.sendNoticeMessage(resend, noticeDetail, noticeDisplay);
    }

    public void cancel(){
        cancelled = true;
    }

    /**
     * Replaces any earlier callback; a null is stored as given.
     */
    public void setCallback(SendResultCallback sendResultCallback) {
        this.callback = sendResultCallback;
    }
}
