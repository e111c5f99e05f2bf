/*
 * Central store-and-broadcast hub for notices. One process-wide instance owns the detail store,
 * the lobby store and the chat cache, and it turns incoming, sent, updated and deleted notices
 * into writes on them followed by broadcasts that screens listen for. Incoming bytes enter through
 * onNoticeReceived, which routes by bodyType; most paths build a NoticeDetail, save it, merge a
 * NoticeDisplay into the lobby and send an ordered broadcast limited to this package. Updates,
 * sends, deletions and clears go out through LocalBroadcastManager, and file cleanup runs after
 * the database deletions, sometimes on a new thread.
 */
package com.ixdarix.whenchat.activity.notice;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.syvalio.OnlineStateManager;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.ExtraInfo;
import com.ixdarix.whenchat.entity.notice.CallNoticeBody;
import com.ixdarix.whenchat.entity.notice.FriendInfo;
import com.ixdarix.whenchat.entity.notice.ImageNoticeBody;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.NoticeDisplay;
import com.ixdarix.whenchat.entity.notice.NoticeItem;
import com.ixdarix.whenchat.entity.notice.NoticeMessage;
import com.ixdarix.whenchat.entity.notice.ChatNoticeBody;
import com.ixdarix.whenchat.entity.notice.ProfileNoticeBody;
import com.ixdarix.whenchat.c.notice.MemberConfigDatabase;
import com.ixdarix.whenchat.c.notice.NoticeCache;
import com.ixdarix.whenchat.c.notice.NoticeDetailDb;
import com.ixdarix.whenchat.c.notice.NoticeFriendReqDb;
import com.ixdarix.whenchat.c.notice.NoticeMainDatabase;
import com.ixdarix.whenchat.utils.FileUtils;
import com.ixdarix.whenchat.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>消息管理器
 */
public class NoticeManager {

    /**
     * Application context taken in the constructor, so the long-lived singleton keeps no Activity
     * alive; the file-clearing tasks read it too.
     */
    Context context;

    /**
     * Refreshed from AppConfig.loginState on every getInstance call, so it follows the current
     * login.
     */
    int userId;

    /**
     * Lobby store of NoticeDisplay entries. They are addressed by the person sign in the delete,
     * clear and unread calls below.
     */
    private NoticeMainDatabase unreadStore;

    /**
     * Per-message store of NoticeDetail rows looked up by noticeId; its hasNoticeDetail check is
     * what drops repeated deliveries on most receive paths.
     */
    private NoticeDetailDb noticeStore;

    /**
     * Chat cache, separate from the detail store: it is used by bodyType 14 and by the
     * string-keyed query, save and delete methods.
     */
    private NoticeCache chatStore;

    private LocalBroadcastManager broadcastManager;

    /**
     * Created lazily under the class lock with a second null check, so two threads racing on the
     * first call cannot both construct one.
     */
    private static NoticeManager instance = null;

    private NoticeManager(Context context) {
        this.context = context.getApplicationContext();

        noticeStore = NoticeDetailDb.getInstance(this.context);
        unreadStore = NoticeMainDatabase.getInstance(this.context);
        chatStore = NoticeCache.getInstance(this.context);
        broadcastManager = LocalBroadcastManager.getInstance(this.context);
    }

    /**
     * The context given on the first call supplies the application context; the context given on
     * later calls only serves to refresh userId.
     */
    public static NoticeManager getInstance(Context context) {
        if(instance == null){
            synchronized (NoticeManager.class){
                if(instance == null){
                    instance = new NoticeManager(context);
                }
            }
        }
        instance.userId = AppConfig.loginState;
        return instance;
    }

    /**
     * <p>清除接收到的消息
     */
    public static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(16);
    }

    /**
     * <p>接收到消息
     */
    public void onNoticeReceived(byte[] noticeBytes) {

        NoticeMessage noticeRecord = NoticeMessage.fromBytes(noticeBytes);
        // 无消息记录或消息Id为空
        if (noticeRecord == null || StringUtils.isEmpty(noticeRecord.noticeId)) return;

        // Types 11 and 12 are never stored: the raw bytes are forwarded in a WC4ActionCmdQuit
        // broadcast and handling stops.
        if (11 == noticeRecord.bodyType || 12 == noticeRecord.bodyType) {
            Intent csCmdIntent = new Intent("WC4ActionCmdQuit").putExtra("WCExtraNotice", noticeBytes);
            // setPackage keeps this global broadcast inside this app's own receivers.
            csCmdIntent.setPackage(context.getPackageName());
            context.sendBroadcast(csCmdIntent);
            return;
        }

        // Type 3 runs without the noticeId duplicate check. It writes to the friend-request store
        // and the lobby but not to the detail store, then broadcasts.
        if(3 == noticeRecord.bodyType){
            // 保存好友请求通知
            NoticeFriendReqDb friendReqDb = NoticeFriendReqDb.getInstance(context);
            NoticeItem notice = NoticeItem.fromRecord(noticeRecord);
            friendReqDb.saveNoticeFriendReq(notice);
            // 更新消息主页
            unreadStore.mergeNotice(new NoticeDisplay(context, noticeRecord));
            // 发送广播
            NoticeDetail item = new NoticeDetail(noticeRecord, 3);
            broadcastNoticeReceive(item);
        }else if(4 == noticeRecord.bodyType){
            // 更新好友请求状态
            NoticeFriendReqDb friendReqDb = NoticeFriendReqDb.getInstance(context);
            // For this type, category carries the friend's id: it is the request key here, the
            // lookup id, the FriendID extra and the subscribed account.
            friendReqDb.updateReqAgreeState(noticeRecord.category, 0);
            // 查询好友详情入好友库
            FriendInfo.queryFriendDetails(context, noticeRecord.category, noticeRecord.senderId, noticeRecord.receiverId);
            // 通知
            broadcastManager.sendBroadcast(new Intent("WCActionFriendAgree").putExtra("FriendID", noticeRecord.category));
            // 处理消息
            if(!noticeStore.hasNoticeDetail(noticeRecord.noticeId)){
                // Here the duplicate check comes after the side effects. The request update,
                // lookup and agree broadcast run on every delivery, while saving and the receive
                // broadcast happen once per noticeId.
                handleNotice(true, noticeRecord);
            }
            // 更新关注列表
            ArrayList<String> toAccounts = new ArrayList<String>();
            // Appending an empty string turns the int id into the String the subscription list
            // holds.
            toAccounts.add(noticeRecord.category + "");
            OnlineStateManager.subscribe(toAccounts);
        }else if(6 == noticeRecord.bodyType){
            // 认证审核通过
            if(noticeRecord.body instanceof ChatNoticeBody){
                ChatNoticeBody body = (ChatNoticeBody)noticeRecord.body;
                // Nothing is shown when the body is not a ChatNoticeBody.
                CertPassedAlertActivity.show(context, body.content);
            }
        } else if(13 == noticeRecord.bodyType){
            // 推荐在线达人
            Intent intent = new Intent("WCActionOnlineRmd");
            Bundle bundle = new Bundle();
            // Every incoming path builds its NoticeDetail with 3; outgoing call notices in
            // sendNotice use 1 instead. Type 13 is only broadcast locally and never stored.
            NoticeDetail item = new NoticeDetail(noticeRecord, 3);
            bundle.putParcelable("WCExtraNoticeDetail", item);
            intent.putExtras(bundle);
            broadcastManager.sendBroadcast(intent);
        }else if(14 == noticeRecord.bodyType){
            // 保存到会话缓存
            NoticeDetail item = new NoticeDetail(noticeRecord, 3);
            // Type 14 goes to the chat cache instead of the detail store, so hasNoticeDetail would
            // not find it later.
            chatStore.saveNotice(item);
            unreadStore.mergeNotice(new NoticeDisplay(context, noticeRecord));

            broadcastNoticeReceive(item);
        } else {
            // 已存在该消息
            if(noticeStore.hasNoticeDetail(noticeRecord.noticeId)) return;

            // Type 1 may first replace the stored OfficialID. Type 2 is broadcast without saving
            // or touching the lobby, and every other type is saved and merged.
            if(1 == noticeRecord.bodyType){
                updateOfficialId(noticeRecord);
                handleNotice(true, noticeRecord);
            }else if(2 == noticeRecord.bodyType){
                handleNotice(false, noticeRecord);
            }else{
                handleNotice(true, noticeRecord);
            }
        }
    }

    /**
     * <p>发送消息推送广播
     */
    private void broadcastNoticeReceive(NoticeDetail item){
        // Ordered and limited to this package, so receivers run one at a time by priority and one
        // of them can abort it before the rest.
        Intent intent = new Intent("WC4ActionNoticeReceive");
        intent.setPackage(context.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putParcelable("WCExtraNoticeDetail", item);
        intent.putExtras(bundle);
        context.sendOrderedBroadcast(intent, null);
    }

    /**
     * <p>保存消息
     * @param needSave 是否需要保存
     * @param noticeRecord 消息
     */
    private void handleNotice(boolean needSave, NoticeMessage noticeRecord){
        // With needSave false the item is still broadcast, so screens show it even though the
        // detail store and lobby never receive it.
        NoticeDetail item = new NoticeDetail(noticeRecord, 3);
        if(needSave){
            noticeStore.saveNoticeDetail(item);
            // 刷新消息主页
            unreadStore.mergeNotice(new NoticeDisplay(context, noticeRecord));
        }
        // 发送广播
        broadcastNoticeReceive(item);
    }


    /**
     * <p>保存消息
     * @param noticeRecord 消息
     */
    public void saveNotice(NoticeMessage noticeRecord, int status){
        // Unlike handleNotice, the lobby entry is written with updateNotice rather than
        // mergeNotice, and its unreadCount is set straight to status; sendNotice passes 1, giving
        // an unreadCount of 1.
        NoticeDetail item = new NoticeDetail(noticeRecord, 3);
        noticeStore.saveNoticeDetail(item);
        NoticeDisplay displayItem = new NoticeDisplay(context, noticeRecord);
        displayItem.unreadCount = status;
        unreadStore.updateNotice(displayItem);
        // The same ordered, package-limited broadcast as broadcastNoticeReceive, built inline.
        Intent intent = new Intent("WC4ActionNoticeReceive");
        intent.setPackage(context.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putParcelable("WCExtraNoticeDetail", item);
        intent.putExtras(bundle);
        context.sendOrderedBroadcast(intent, null);
    }

    /** 发送电话推送消息 */
    @SuppressWarnings("WeakerAccess")
    public boolean sendNotice(int senderId, int receiverId, String createTime, int state, int duration,
                              String senderPhone, String receiverPhone) {
        // 消息正文
        CallNoticeBody callMessage = new CallNoticeBody(context, senderId, receiverId, state, duration);
        // The body is built before the sender check, so both branches share it.
        NoticeMessage noticeMessage = new NoticeMessage(senderId, receiverId, callMessage);
        // An empty createTime keeps whatever time the NoticeMessage constructor set.
        if (StringUtils.isNotEmpty(createTime)) {
            noticeMessage.createTime = createTime;
        }
        // 本地发送 ，显示系统消息
        if (senderId == AppConfig.loginState) {
            // A call placed by the logged-in user is recorded as a sent item with 1 and carries
            // both phone numbers on the display item. Passing true saves both rows and broadcasts
            // WCActionNoticeSend.
            NoticeDetail noticeItem = new NoticeDetail(noticeMessage, 1);
            NoticeDisplay item = new NoticeDisplay(context, noticeMessage, senderPhone, receiverPhone, 1);
            sendNoticeMessage(
                    true, noticeItem, item);
        } else {
            // 对方发送 显示电话结束通知
            //保存消息
            noticeMessage.senderId = senderPhone;
            // For a call from the other side, the sender and receiver fields are replaced by the
            // phone strings before saving.
            noticeMessage.receiverId = receiverPhone;
            // status 1 is written to unreadCount on the display item.
            getInstance(context).saveNotice(noticeMessage, 1);
        }
        // No branch reports failure, so callers always get true.
        return true;
    }

    /**
     * 更新配置的专员Id
     */
    private void updateOfficialId(NoticeMessage record) {
        // Only profile bodies carry an id to record; any other body leaves the config unchanged.
        if (!(record.body instanceof ProfileNoticeBody)) return;
        ProfileNoticeBody body = (ProfileNoticeBody) record.body;
        MemberConfigDatabase configDb = MemberConfigDatabase.getInstance(context);
        ExtraInfo config = configDb.findConfig("OfficialID", true);
        // The id is replaced when none is stored yet, or when compareTimestamps of this record's
        // time against the saved extra1 is zero or positive. A record whose time compares equal
        // therefore still overwrites.
        if ("".equals(config.value) || NoticeMessage.compareTimestamps(record.createTime, config.extra1) >= 0) {
            // extra1 keeps the time of the record that set the value, for the next comparison.
            // NoticeRequestThrottle reads this OfficialID and sends it in the offline-catch
            // request.
            config.value = body.personId;
            config.extra1 = record.createTime;
            configDb.saveConfig(config);

        }
    }

    /**
     * <p>更新消息
     */
    public void updateNotice(NoticeDetail noticeDetail, boolean immediately){
        if(noticeDetail == null) return;
        // Only notices already in the detail store are rewritten. An unknown noticeId is ignored,
        // with no insert and no broadcast.
        if(noticeStore.hasNoticeDetail(noticeDetail.noticeId)){
            noticeStore.saveNoticeDetail(noticeDetail);
            // With immediately false the change is saved, but no WCActionNoticeUpdate goes out.
            if(immediately){
                Intent intent = new Intent("WCActionNoticeUpdate");
                Bundle bundle = new Bundle();
                bundle.putParcelable("WCExtraNoticeDetail", noticeDetail);
                intent.putExtras(bundle);
                broadcastManager.sendBroadcast(intent);
            }
        }
    }

    /**
     * <p>发送消息
     * @param noticeItem 消息
     */
    public synchronized void sendNoticeMessage(boolean saveDatabase, NoticeDetail noticeItem, NoticeDisplay displayItem){

        // The method is synchronized on the instance, like replaceNotice, so the lobby and detail
        // writes of one send cannot interleave with another send or replace.
        if(saveDatabase){
            unreadStore.updateNotice(displayItem);
            noticeStore.saveNoticeDetail(noticeItem);
            broadcastNoticeAction("WCActionNoticeSend", noticeItem);
        }else{
            // Temporary sends leave both stores untouched and are only broadcast, under
            // WCActionNoticeSendTemp.
            broadcastNoticeAction("WCActionNoticeSendTemp", noticeItem);
        }
    }

    /**
     * <p>发送广播
     * @param action 动作
     * @param noticeItem 消息
     */
    private void broadcastNoticeAction(String action, NoticeDetail noticeItem) {
        // A null item sends nothing.
        if (noticeItem != null) {
            Intent intent = new Intent(action);
            Bundle bundle = new Bundle();
            bundle.putParcelable("WCExtraNoticeDetail", noticeItem);
            intent.putExtras(bundle);
            broadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * <p>删除消息
     * @param noticeItem 消息
     */
    public void deleteNotice(NoticeDetail noticeItem) {
        // Removes one detail row and its image files; unlike replaceNotice, the lobby entry and
        // its preview are left as they are.
        if(noticeItem == null) return;
        noticeStore.deleteNoticeDetail(noticeItem.noticeId);
        deleteNoticeFiles(noticeItem);
    }

    /**
     * Removes a conversation from the notice lobby; its messages stay in the detail store.
     * @param personSign 会话的会员Id
     */
    public void deleteNotice(int personSign) {
        unreadStore.deleteNotice(personSign);
        // The broadcast carries no extras naming which conversation was removed.
        broadcastManager.sendBroadcast(new Intent("WCActionNoticeDelete"));
    }

    /**
     * <p>重置未读数
     */
    public void updateUnreadCount(int personSign, boolean immediately){
        boolean cleared = unreadStore.clearUnread(personSign);
        // Broadcasts only when immediately is set and clearUnread returned true.
        if(immediately && cleared){
            Intent intent = new Intent("WCActionNoticeUnreadCountChange");
            broadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * <p>替换消息
     * @param oldItem 要删除的消息
     * @param newItem 要替换的消息
     */
    public synchronized void replaceNotice(int personSign, NoticeDetail oldItem, NoticeDetail newItem){
        // A null oldItem returns before anything is deleted or broadcast.
        if(oldItem == null) return;

        noticeStore.deleteNoticeDetail(oldItem.noticeId);
        // 是否还有消息
        if(newItem == null){
            // With no newItem the lobby entry goes. Otherwise the entry's notice id, sort key,
            // preview body and source are repointed at newItem, using its remote body text.
            unreadStore.deleteNotice(personSign);
        }else{
            String body = newItem.getRemoteBody(context);
            unreadStore.updateNoticeInfo(personSign, newItem.noticeId, newItem.sortKey, body, newItem.source);
        }

        // 发送广播
        Intent intent = new Intent("WCActionNoticeDelete");
        broadcastManager.sendBroadcast(intent);

        // Files are removed last, after the rows and the broadcast.
        deleteNoticeFiles(oldItem);
    }

    /**
     * <p>删除消息文件
     * @param noticeItem 消息
     */
    private void deleteNoticeFiles(NoticeDetail noticeItem){
        // Only image bodies have files here. A path that does not start with '/' leaves both files
        // in place, and the thumbnail path gets no check of its own.
        if(noticeItem.body instanceof ImageNoticeBody){
            ImageNoticeBody imageBody = (ImageNoticeBody)noticeItem.body;
            if(imageBody.originalPath.startsWith("/")){
                File originalPic = new File(imageBody.originalPath);
                FileUtils.deleteRecursively(originalPic);
                File thumbnailPic = new File(imageBody.thumbnailPath);
                FileUtils.deleteRecursively(thumbnailPic);
            }
        }
    }


    /**
     * <p>清空消息
     */
    public void clearNotices() {
        // Only lobby entry 1001 and every friend request are removed; detail rows are kept.
        unreadStore.deleteNotice(1001);
        NoticeFriendReqDb friendReqDb = NoticeFriendReqDb.getInstance(context);
        friendReqDb.deleteAll();
        Intent intent = new Intent("WCActionNoticeClear");
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * <p>清空消息和文件
     */
    public void clearPersonNotices(int person) {
        // Rows and the lobby entry go synchronously, and the clear broadcast carries PersonID; the
        // audio and image folders are deleted afterwards on a new thread.
        noticeStore.deleteByUserId(person);
        unreadStore.deleteNotice(person);
        Intent intent = new Intent("WCActionNoticeClear");
        Bundle bundle = new Bundle();
        bundle.putInt("PersonID", person);
        intent.putExtras(bundle);
        broadcastManager.sendBroadcast(intent);

        new Thread(new ClearPersonFilesTask(this, person)).start();
    }

    /**
     * <p>清空所有消息和文件
     */
    public void clearAllNotices(boolean move) {
        // Lobby entries other than system ones, and every detail row, are removed before the
        // broadcast goes out.
        unreadStore.deleteAllExceptSystem();
        noticeStore.deleteAll();
        Intent intent = new Intent("WCActionNoticeClearAll");
        broadcastManager.sendBroadcast(intent);

        // move chooses between deleting the current user's folders on a new thread and deleting
        // them on the calling thread before returning.
        if(move){
            new Thread(new ClearAllFilesTask(this)).start();
        }else{
            File audioDir = new File(NoticeMessage.getSubDir(context, userId, "audio"));
            FileUtils.deleteRecursively(audioDir);
            File imageDir = new File(NoticeMessage.getSubDir(context, userId, "image"));
            FileUtils.deleteRecursively(imageDir);
        }
    }

    /**
     * <p>获取消息
     * @param noticeId 消息Id
     */
    public NoticeDetail getNotice(String noticeId){
        return noticeStore.getNoticeDetail(noticeId);
    }

    public ArrayList<NoticeDetail> getNoticesOfficialPage(String cursor, int direction){
        return noticeStore.getNoticeDetailsBySender(cursor, direction, direction, 1000);
    }

    /**
     * <p>查询人的消息列表
     */
    public ArrayList<NoticeDetail> getNoticesPersonPage(int person, String cursor, int direction){
        return noticeStore.getNoticeDetailsByUser(person, cursor, direction);
    }

    /**
     * <p>重置发送状态
     */
    public void resetSendingStates(){
        unreadStore.resetSendingState();
        noticeStore.resetSendState();
    }

    /**
     * <p>查询消息
     * @param userId 会话Id
     * @param noticeId 排序Id
     */
    public List<NoticeDetail> getNoticesFromFirst(String userId, int noticeId){
        // getNoticesFromFirst and getNoticesFromLast differ only in passing 0 or 1 as
        // queryNotices' count.
        return queryNotices(userId, noticeId, 0);
    }

    /**
     * <p>查询消息
     * @param userId 会话Id
     * @param noticeId 排序Id
     */
    public List<NoticeDetail> getNoticesFromLast(String userId, int noticeId){
        return queryNotices(userId, noticeId, 1);
    }

    /**
     * <p>查询消息
     * @param userId 会话Id
     * @param noticeId 排序Id
     */
    public List<NoticeDetail> queryNotices(String userId, int noticeId, int count){
        // Rows whose body is null are dropped through the iterator's own remove, which avoids
        // ConcurrentModificationException. The returned list can be shorter than what the cache
        // produced.
        List<NoticeDetail> result = chatStore.queryNotices(userId, noticeId, count);
        for(Iterator<NoticeDetail> it = result.iterator(); it.hasNext();){
            NoticeDetail item = it.next();
            if(item.body == null){
                it.remove();
            }
        }
        return result;
    }

    /**
     * <p>保存消息
     * @param noticeList 消息列表
     */
    public boolean saveNotices(List<NoticeDetail> noticeList){
        return chatStore.saveNotices(noticeList);
    }

    /**
     * <p>查询未读消息条数
     */
    public int getUnreadCount(){
        return unreadStore.getUnreadCount(1002);
    }

    /**
     * <p>查询会话消息
     * @return 最新会话消息
     */
    public NoticeDetail getLatestNotice() {
        // This reads the chat cache, not the detail store.
        return chatStore.queryLatestUnread();
    }

    /**
     * <p>删除消息
     * @param userId 会话Id
     */
    public void deleteNoticesByKey(String userId){
        // Only the chat cache is touched; detail rows and lobby entries with the same id stay.
        chatStore.deleteNotice(userId);
    }

    /**
     * <p>清空聊天消息数据库
     */
    public void clearChatDatabase(){
        chatStore.deleteAll();
    }
}
