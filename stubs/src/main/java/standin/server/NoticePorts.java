/*
 * Part of the stand-in for the app's server (not available): the ports of messages and friends. It
 * keeps the notices members send each other, those waiting for a member's offline catch-up, the
 * official notices to all members, who is online on IM, friend requests and reports; friends and
 * remarks are AccountPorts', the blacklists MinePorts', the VIP states VipPorts' and the people a
 * member has had calls with are MainFramePorts' taken orders.
 * A notice for the member signed in to the IM stand-in goes to it as an IM message; one for a
 * member who is not reaches them through their next NoticeOfflineCatch.
 */
package standin.server;

import android.util.Base64;

import com.google.protobuf.ByteString;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StandInHub;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.NimOnlineStateEvent;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.syvalio.msg.NoticeAttachment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import app.profile.CallItemProtos;
import callrecord.CallItemListProto;
import chatproto.ChattedPersonBrowseProtos;
import friend.AddFriendProto;
import friend.FriendDecreaseProto;
import friendproto.FriendIncreaseProtos;
import friendproto.FriendReport;
import friendproto.FriendReqAgreeProtos;
import friendproto.MemoName;
import friendproto.MemoNameModifyProtos;
import member.BlackListProto;
import noticepack.NoticeProtos.LanguageEntry;
import noticepack.NoticeProtos.NoticePack;
import noticeproto.OfflineCatchProto;
import proto.NoticeProtos;
import protocol.acceptfriend.AcceptResponse;
import relationproto.BlackListChange;
import report.ReportProto;
import userproto.BlackList;

public class NoticePorts {

    /** Days a friend request may be accepted. */
    static final int REQUEST_DAYS = 7;

    private final AppServer server;
    /** The notices members sent through NoticeSend, oldest first. */
    public final List<NoticePack> sent = Collections.synchronizedList(new ArrayList<NoticePack>());
    /** Reports (NoticeReport), each as {reporter, reported person, report type}. */
    public final List<String[]> reports = Collections.synchronizedList(new ArrayList<String[]>());
    private final Map<Integer, List<NoticeProtos.Notice>> offline = new HashMap<>();
    private final Set<Integer> online = new HashSet<>();
    /** Friend requests by "from:to", with the time they expire ("yyyy-MM-dd HH:mm:ss", GMT+8). */
    private final Map<String, String> requests = new HashMap<>();
    /** The official notices to every member, oldest first; the body's personId is the position from 1. */
    private final List<NoticeProtos.ProfileBody> officials = new ArrayList<>();
    private final List<String> officialTimes = new ArrayList<>();

    NoticePorts(AppServer server) {
        this.server = server;
        AppServer.Crypto c = AppServer.Crypto.CONFIGURED_KEY;
        server.register("NoticeSend", c, this::noticeSend);
        server.register("NoticeOfflineCatch", c, this::offlineCatch);
        server.register("NoticeReport", c, this::noticeReport);
        server.register("MemoNameModify", c, this::memoNameModify);
        server.register("BlackListIncrease", c, this::blackListIncrease);
        server.register("FriendDecrease", c, this::friendDecrease);
        server.register("FriendIncrease", c, this::friendIncrease);
        server.register("FriendReqAgree", c, this::friendReqAgree);
        server.register("ChattedPersonBrowse", c, this::chattedPersonBrowse);
    }

    // ---- state for tests and other ports ----

    /** A member comes online or goes offline on IM; those who subscribed to them are told. */
    public void setOnline(int memberId, boolean isOnline) {
        synchronized (this) {
            if (isOnline) {
                online.add(memberId);
            } else {
                online.remove(memberId);
            }
        }
        StandInHub.publishEvents(Collections.singletonList(
                new Event(NimOnlineStateEvent.EVENT_TYPE, isOnline ? 1 : 2, "" + memberId)));
    }

    public boolean blacklisted(int memberId, int personId) {
        synchronized (server.mine) {
            return server.mine.blacklist(memberId).contains(personId);
        }
    }

    /** The notices waiting for the member's offline catch-up. */
    public synchronized List<NoticeProtos.Notice> waiting(int memberId) {
        List<NoticeProtos.Notice> list = offline.get(memberId);
        return list == null ? new ArrayList<NoticeProtos.Notice>() : new ArrayList<>(list);
    }

    /** Whether a friend request from one member to another waits for an answer. */
    public synchronized boolean requested(int from, int to) {
        return requests.containsKey(from + ":" + to);
    }

    /** The member sends a text to a friend now, as the app's NoticeSend does; answers the code. */
    public int sendText(int from, int to, String text) {
        return send(from, to, 5, NoticeProtos.NoticeProto.newBuilder().setContent(text).build().toByteArray(),
                now("yyyy-MM-dd HH:mm:ss.SSS", 0));
    }

    /**
     * The member sends a body of the type to a friend at the time ("yyyy-MM-dd HH:mm:ss.SSS",
     * GMT+8); answers the code (100, 201 or 202).
     */
    public synchronized int send(int from, int to, int bodyType, byte[] body, String createTime) {
        int code = refusal(from, to, bodyType);
        if (code == 100) {
            deliver(notice(from, to, bodyType, body).toBuilder().setCreateTime(createTime).build());
        }
        return code;
    }

    /**
     * Posts an official notice (subject: the screen a tap opens, summary: its url, sender: the
     * text, receiver: the image, location: the large picture) to every member at the time
     * ("yyyy-MM-dd HH:mm:ss.SSS", GMT+8): the member on IM gets it now, the others with their next
     * offline catch-up.
     */
    public synchronized void postOfficial(NoticeProtos.ProfileBody body, String createTime) {
        officials.add(body.toBuilder().setPersonId("" + (officials.size() + 1)).build());
        officialTimes.add(createTime);
        int member = imAccount();
        if (member != 0) {
            StandInHub.deliverMessages(Collections.singletonList(imMessage(official(officials.size() - 1, member))));
        }
    }

    /** The member asks another to be friends (as FriendIncrease); answers the code. */
    public synchronized int requestFriend(int from, int to) {
        AccountPorts.Account member = server.accounts.account(from);
        AccountPorts.Account friend = server.accounts.account(to);
        if (member == null || friend == null) {
            return 200;
        }
        if (member.friends.containsKey(to)) {
            return 205;
        }
        if (blacklisted(to, from)) {
            return 202;
        }
        String expiry = now("yyyy-MM-dd HH:mm:ss", REQUEST_DAYS);
        requests.put(from + ":" + to, expiry);
        byte[] body = NoticeProtos.ContactBody.newBuilder().setRelationType(from).setNickName(member.nickname)
                .setAvatarUrl(member.iconImage2).setIntroduction(expiry).build().toByteArray();
        deliver(notice(from, to, 3, body).toBuilder().setCategory(1001).build());
        return 100;
    }

    // ---- ports ----

    /**
     * 100 (flag 1 when the receiver is online on IM: the app sends the IM copy itself; with the
     * language the receiver speaks), 201, 202.
     */
    private synchronized byte[] noticeSend(AppServer.Call call) throws Exception {
        NoticePack pack = NoticePack.parseFrom(call.body);
        LanguageEntry.Builder answer = LanguageEntry.newBuilder();
        int code = refusal(pack.getCategory(), pack.getSubCategory(), pack.getBodyType());
        if (code != 100) {
            return answer.setCode(code).setMessage("Not sent").build().toByteArray();
        }
        String createTime = now("yyyy-MM-dd HH:mm:ss.SSS", 0);
        sent.add(pack);
        boolean receiverOnline = isOnline(pack.getSubCategory());
        if (!receiverOnline) {
            offline(pack.getSubCategory()).add(notice(pack.getCategory(), pack.getSubCategory(), pack.getBodyType(),
                    pack.getBody().toByteArray()).toBuilder().setNoticeId(pack.getNoticeId()).setCreateTime(createTime).build());
        }
        return answer.setCode(100).setFlag(receiverOnline ? 1 : 0).setCreateTime(createTime)
                .setLanguage(server.languages.language(pack.getSubCategory())).build().toByteArray();
    }

    private synchronized byte[] offlineCatch(AppServer.Call call) throws Exception {
        OfflineCatchProto.OfflineCatchRequest request = OfflineCatchProto.OfflineCatchRequest.parseFrom(call.body);
        List<NoticeProtos.Notice> waiting = offline.remove(request.getUserId());
        OfflineCatchProto.OfflineCatchResponse.Builder answer = OfflineCatchProto.OfflineCatchResponse.newBuilder();
        if (waiting != null) {
            answer.addAllNotices(waiting);
        }
        String officialId = request.getOfficialId();
        for (int i = officialId.isEmpty() ? 0 : Integer.parseInt(officialId); i < officials.size(); i++) {
            answer.addNotices(official(i, request.getUserId()));
        }
        return answer.build().toByteArray();
    }

    private byte[] noticeReport(AppServer.Call call) throws Exception {
        ReportProto.ReportRequest request = ReportProto.ReportRequest.parseFrom(call.body);
        reports.add(new String[]{"" + call.loginState, "" + request.getPersonId(), request.getReportType()});
        return BlackListChange.Result.newBuilder().setCode(100).build().toByteArray();
    }

    private synchronized byte[] memoNameModify(AppServer.Call call) throws Exception {
        MemoNameModifyProtos.MemoNameModifyRequest request = MemoNameModifyProtos.MemoNameModifyRequest.parseFrom(call.body);
        AccountPorts.Account member = server.accounts.account(request.getMemberId());
        String[] link = member == null ? null : member.friends.get(request.getFriendId());
        if (link == null) {
            return MemoName.Result.newBuilder().setCode(201).setMessage("Not a friend").build().toByteArray();
        }
        link[0] = request.getMemoName();
        link[1] = now("yyyy-MM-dd HH:mm:ss", 0);
        return MemoName.Result.newBuilder().setCode(100).build().toByteArray();
    }

    /** Blacklisting also ends the friendship. */
    private synchronized byte[] blackListIncrease(AppServer.Call call) throws Exception {
        BlackListProto.BlackListRequest request = BlackListProto.BlackListRequest.parseFrom(call.body);
        synchronized (server.mine) {
            server.mine.blacklist(request.getMemberId()).add(request.getFriendId());
        }
        unfriend(request.getMemberId(), request.getFriendId());
        return BlackList.Result.newBuilder().setCode(100).build().toByteArray();
    }

    private synchronized byte[] friendDecrease(AppServer.Call call) throws Exception {
        FriendDecreaseProto.FriendDecreaseRequest request = FriendDecreaseProto.FriendDecreaseRequest.parseFrom(call.body);
        unfriend(request.getMemberId(), request.getFriendId());
        return FriendReport.Result.newBuilder().setCode(100).build().toByteArray();
    }

    /** 100 request sent; 200 unknown member; 202 blacklisted by the other; 205 friends already. */
    private byte[] friendIncrease(AppServer.Call call) throws Exception {
        FriendIncreaseProtos.AddFriendRequest request = FriendIncreaseProtos.AddFriendRequest.parseFrom(call.body);
        int code = requestFriend(request.getMemberId(), request.getFriendId());
        return AddFriendProto.AddFriendResponse.newBuilder().setCode(code).setMessage(code == 100 ? ""
                : code == 200 ? "No such member" : code == 205 ? "You are friends already" : "Not sent")
                .build().toByteArray();
    }

    /** 100 friends now (the requester is told); 201 no such request; 205 the request expired. */
    private synchronized byte[] friendReqAgree(AppServer.Call call) throws Exception {
        FriendReqAgreeProtos.FriendReqAgreeRequest request = FriendReqAgreeProtos.FriendReqAgreeRequest.parseFrom(call.body);
        String expiry = requests.remove(request.getFriendId() + ":" + request.getMemberId());
        AcceptResponse.Builder answer = AcceptResponse.newBuilder();
        if (expiry == null) {
            return answer.setCode(201).setMessage("No such friend request").build().toByteArray();
        }
        if (expiry.compareTo(now("yyyy-MM-dd HH:mm:ss", 0)) < 0) {
            return answer.setCode(205).build().toByteArray();
        }
        server.accounts.addFriend(request.getMemberId(), request.getFriendId(), "");
        AccountPorts.Account member = server.accounts.account(request.getMemberId());
        deliver(notice(member.userId, request.getFriendId(), 4, NoticeProtos.NoticeProto.newBuilder()
                .setContent(member.nickname).build().toByteArray()));
        return answer.setCode(100).build().toByteArray();
    }

    /**
     * The people the member has had calls with (the taken orders), newest first: itemType is the
     * id, title the avatar, subtitle the nickname, count 1 a friend, 2 asked to be one, else 0.
     * Offset is the VIP state (1 VIP).
     */
    private synchronized byte[] chattedPersonBrowse(AppServer.Call call) throws Exception {
        int memberId = ChattedPersonBrowseProtos.ChattedPersonRequest.parseFrom(call.body).getMemberId();
        AccountPorts.Account member = server.accounts.account(memberId);
        Set<Integer> people = new LinkedHashSet<>();
        List<MainFramePorts.Order> orders = server.mainFrame.orders();
        Collections.reverse(orders);
        for (MainFramePorts.Order order : orders) {
            if (order.pickerId != 0 && (order.callerId == memberId || order.pickerId == memberId)) {
                people.add(order.callerId == memberId ? order.pickerId : order.callerId);
            }
        }
        CallItemListProto.CallItemListResponse.Builder answer = CallItemListProto.CallItemListResponse.newBuilder()
                .setCode(100).setOffset(server.vip.isVip(memberId) ? 1 : 0);
        for (int personId : people) {
            AccountPorts.Account person = server.accounts.account(personId);
            int state = member.friends.containsKey(personId) ? 1 : requests.containsKey(memberId + ":" + personId) ? 2 : 0;
            answer.addItems(CallItemProtos.CallItemMessage.newBuilder().setItemType(personId)
                    .setTitle(person.iconImage2).setSubtitle(person.nickname).setCount(state));
        }
        return answer.build().toByteArray();
    }

    // ---- delivery ----

    /**
     * 100 when the sender may send the body to the receiver: friends may send anything, the two
     * sides of a call texts of the call (type 2); 201 not friends; 202 the receiver blacklisted the
     * sender.
     */
    private int refusal(int from, int to, int bodyType) {
        AccountPorts.Account sender = server.accounts.account(from);
        if (blacklisted(to, from)) {
            return 202;
        }
        return bodyType == 2 || sender != null && sender.friends.containsKey(to) ? 100 : 201;
    }

    /**
     * A new notice as its receiver gets it, sent now: the sender's nickname and avatar in senderId
     * and receiverId, as in the pack of an IM copy.
     */
    private NoticeProtos.Notice notice(int from, int to, int bodyType, byte[] body) {
        AccountPorts.Account sender = server.accounts.account(from);
        return NoticeProtos.Notice.newBuilder().setNoticeId(UUID.randomUUID().toString().replace("-", "").toUpperCase())
                .setCategory(from).setSubCategory(to).setBodyType(bodyType).setSenderId(sender.nickname)
                .setReceiverId(sender.iconImage2).setCreateTime(now("yyyy-MM-dd HH:mm:ss.SSS", 0))
                .setBody(ByteString.copyFrom(body)).build();
    }

    /** The official notice at the position, to the member (category 1000, body type 1). */
    private NoticeProtos.Notice official(int position, int to) {
        return NoticeProtos.Notice.newBuilder().setNoticeId("OFFICIAL" + to + "X" + (position + 1)).setCategory(1000)
                .setSubCategory(to).setBodyType(1).setCreateTime(officialTimes.get(position))
                .setBody(officials.get(position).toByteString()).build();
    }

    /** To the member signed in to the IM stand-in as an IM message, else to their offline catch-up. */
    synchronized void deliver(NoticeProtos.Notice notice) {
        if (imAccount() == notice.getSubCategory()) {
            StandInHub.deliverMessages(Collections.singletonList(imMessage(notice)));
        } else {
            offline(notice.getSubCategory()).add(notice);
        }
    }

    /** The IM custom message that carries the notice to its receiver. */
    private static IMMessage imMessage(NoticeProtos.Notice notice) {
        NoticeAttachment attachment = new NoticeAttachment();
        attachment.setNoticePack(Base64.encodeToString(notice.toByteArray(), Base64.NO_WRAP));
        return new IMMessage("" + notice.getCategory(), SessionTypeEnum.P2P, MsgDirectionEnum.In, MsgTypeEnum.custom,
                attachment);
    }

    private List<NoticeProtos.Notice> offline(int memberId) {
        List<NoticeProtos.Notice> list = offline.get(memberId);
        if (list == null) {
            list = new ArrayList<>();
            offline.put(memberId, list);
        }
        return list;
    }

    private boolean isOnline(int memberId) {
        return online.contains(memberId) || imAccount() == memberId;
    }

    /** The member signed in to the IM stand-in; 0 when none. */
    private static int imAccount() {
        String account = NIMClient.getService(AuthService.class).standInAccount();
        return account != null && NIMClient.getService(AuthServiceObserver.class).getStatus() == StatusCode.LOGINED
                ? Integer.parseInt(account) : 0;
    }

    private void unfriend(int memberId, int friendId) {
        AccountPorts.Account member = server.accounts.account(memberId);
        if (member != null && member.friends.containsKey(friendId)) {
            server.accounts.removeFriend(memberId, friendId);
        }
    }

    private static String now(String pattern, int plusDays) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }
}
