/*
 * Part of the stand-in for the app's server (not available): the moments ports. It keeps the
 * moments (added by the release flow's port or by a test through addMoment), who praised each one,
 * the shares and the share reports with the reward they earn. A praise or a share of someone else's
 * moment leaves its poster a notice, which the notice ports deliver as they deliver every notice.
 * The poster's and the praisers' names and avatars are the accounts' (AccountPorts).
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import commonproto.ShareSuccess;
import dynamicproto.DynamicBrowse;
import dynamicproto.DynamicDetailProto;
import dynamicproto.DynamicIssue;
import dynamicproto.DynamicPraiseDecrease;
import dynamicproto.DynamicPraiseIncrease;
import dynamicproto.DynamicShare;
import dynamicproto.PraiseProto;
import proto.DynamicDeleteProtos;
import proto.DynamicProto;
import proto.DynamicQueryProtos;
import proto.NoticeProtos;

/**
 * Moments live in one list in posting order, so each listing walks it backwards to answer newest
 * first. A moment is shown only with status 2, or to its own poster while it is not deleted.
 * Handlers and test methods lock the same instance. Deletion only sets status 4, so a deleted
 * moment is still found by id, DynamicQuery still returns it, and praise and share on it answer
 * 201.
 */
public class DynamicPorts {

    /** One moment; a test may change its fields. */
    public static class Moment {
        public final String dynamicId;
        public final int memberId;
        public String content;
        /** Up to three image urls. */
        public final List<String> images = new ArrayList<>();
        public String location = "";
        /** "yyyy-MM-dd HH:mm:ss", the app's local time. */
        public String createTime;
        /** 1 in review, 2 shown, 3 seen by its poster only, 4 deleted. */
        public int status = 2;
        public final Set<Integer> praisers = new LinkedHashSet<>();
        /** The members who shared it, once per share. */
        public final List<Integer> sharers = new ArrayList<>();

        Moment(String dynamicId, int memberId, String content, String createTime) {
            this.dynamicId = dynamicId;
            this.memberId = memberId;
            this.content = content;
            this.createTime = createTime;
        }

        String image(int index) {
            return index < images.size() ? images.get(index) : "";
        }
    }

    private final AppServer server;
    /** Oldest first. */
    private final List<Moment> moments = new ArrayList<>();
    private final Map<Integer, Integer> shareReports = new HashMap<>();
    /** Moments in one page of the list. */
    public int pageSize = 10;
    /** The reward text that a share report earns; empty when shares earn nothing. */
    public String shareReward = "";

    DynamicPorts(AppServer server) {
        this.server = server;
        AppServer.Crypto c = AppServer.Crypto.CONFIGURED_KEY;
        server.register("DynamicListBrowse", c, this::listBrowse);
        server.register("DynamicQuery", c, this::query);
        server.register("DynamicPraiseIncrease", c, this::praiseIncrease);
        server.register("DynamicPraiseDecrease", c, this::praiseDecrease);
        server.register("DynamicDelete", c, this::delete);
        server.register("DynamicShare", c, this::share);
        server.register("ShareSuccess", c, this::shareSuccess);
        server.register("DynamicIssue", c, this::issue);
    }

    // ---- state for tests and other ports ----

    /** Posts a moment now, shown at once (status 2), and returns it. */
    public synchronized Moment addMoment(int memberId, String content, String... imageUrls) {
        String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        Moment moment = new Moment(UUID.randomUUID().toString().replace("-", ""), memberId, content, createTime);
        for (String url : imageUrls) {
            moment.images.add(url);
        }
        moments.add(moment);
        server.mainFrame.setLatestMomentTime(createTime);
        return moment;
    }

    public synchronized Moment moment(String dynamicId) {
        for (Moment moment : moments) {
            if (moment.dynamicId.equals(dynamicId)) {
                return moment;
            }
        }
        return null;
    }

    /** The member's moments that the viewer may see, newest first. */
    public synchronized List<Moment> moments(int memberId, int viewerId) {
        List<Moment> list = new ArrayList<>();
        for (int i = moments.size() - 1; i >= 0; i--) {
            Moment moment = moments.get(i);
            if (moment.memberId == memberId && visible(moment, viewerId)) {
                list.add(moment);
            }
        }
        return list;
    }

    /** The member praises the moment; a praise of someone else's moment leaves its poster a notice. */
    public synchronized boolean praise(int memberId, String dynamicId) {
        Moment moment = moment(dynamicId);
        if (moment == null || moment.status == 4) {
            return false;
        }
        if (moment.praisers.add(memberId)) {
            notice(moment, memberId, 1);
        }
        return true;
    }

    /** The member shares the moment; a share of someone else's moment leaves its poster a notice. */
    public synchronized boolean share(int memberId, String dynamicId) {
        Moment moment = moment(dynamicId);
        if (moment == null || moment.status == 4) {
            return false;
        }
        moment.sharers.add(memberId);
        notice(moment, memberId, 2);
        return true;
    }

    /** How many shares the member has reported (ShareSuccess). */
    public synchronized int shareReports(int memberId) {
        Integer count = shareReports.get(memberId);
        return count == null ? 0 : count;
    }

    /** The notice to the poster: category 1002, body type 14 (a DynamicBody). */
    private void notice(Moment moment, int actorId, int action) {
        if (actorId == moment.memberId) {
            return;
        }
        AccountPorts.Account actor = server.accounts.account(actorId);
        String name = actor == null ? "" : actor.nickname;
        String icon = actor == null ? "" : actor.iconImage1;
        // The body's noticeType is the member who acted: the notice list looks up its remark name.
        NoticeProtos.DynamicBody body = NoticeProtos.DynamicBody.newBuilder().setNoticeType(actorId)
                .setTargetName(name).setTargetIcon(icon).setAction(action).setExtraText(moment.image(0))
                .setExtraUrl(moment.dynamicId).build();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        NoticeProtos.Notice notice = NoticeProtos.Notice.newBuilder()
                .setNoticeId(UUID.randomUUID().toString().replace("-", "")).setCategory(1002)
                .setSubCategory(moment.memberId).setBodyType(14).setSenderId(name).setReceiverId(icon)
                .setCreateTime(format.format(new Date())).setBody(body.toByteString()).build();
        server.notices.deliver(notice);
    }

    /** What the viewer may see: shown moments, and the viewer's own that are not deleted. */
    private static boolean visible(Moment moment, int viewerId) {
        return moment.status == 2 || (moment.memberId == viewerId && moment.status != 4);
    }

    private String nickName(int memberId) {
        AccountPorts.Account account = server.accounts.account(memberId);
        return account == null ? "" : account.nickname;
    }

    private String iconImage(int memberId) {
        AccountPorts.Account account = server.accounts.account(memberId);
        return account == null ? "" : account.iconImage1;
    }

    // ---- ports ----

    /** Newest first, pageSize at a time; the cursor is the id of the last moment sent. */
    private synchronized byte[] listBrowse(AppServer.Call call) throws Exception {
        DynamicProto.DynamicListRequest request = DynamicProto.DynamicListRequest.parseFrom(call.body);
        int viewerId = request.getMemberId() != 0 ? request.getMemberId() : call.loginState;
        DynamicProto.DynamicListResponse.Builder answer = DynamicProto.DynamicListResponse.newBuilder().setCode(100);
        boolean started = request.getCursor().isEmpty();
        boolean more = false;
        String cursor = "";
        for (int i = moments.size() - 1; i >= 0; i--) {
            Moment moment = moments.get(i);
            if (!started) {
                started = moment.dynamicId.equals(request.getCursor());
                continue;
            }
            if (!visible(moment, viewerId)) {
                continue;
            }
            if (answer.getDynamicsCount() == pageSize) {
                more = true;
                break;
            }
            answer.addDynamics(DynamicBrowse.DynamicInfo.newBuilder().setDynamicID(moment.dynamicId)
                    .setPersonID(moment.memberId).setNickName(nickName(moment.memberId))
                    .setIconImage(iconImage(moment.memberId)).setReleaseTime(moment.createTime)
                    .setContent(moment.content).setFirstImage(moment.image(0)).setSecondImage(moment.image(1))
                    .setThirdImage(moment.image(2)).setLocation(moment.location)
                    .setPraiseFlag(moment.praisers.contains(viewerId) ? 1 : 0).setPraiseCount(moment.praisers.size()));
            cursor = moment.dynamicId;
        }
        return answer.setCursor(cursor).setPageStatus(more ? 0 : 1).build().toByteArray();
    }

    /** A moment that is unknown, or that the viewer may not see, answers with no moment. */
    private synchronized byte[] query(AppServer.Call call) throws Exception {
        DynamicQueryProtos.DynamicQuery request = DynamicQueryProtos.DynamicQuery.parseFrom(call.body);
        int viewerId = request.getMemberId() != 0 ? request.getMemberId() : call.loginState;
        DynamicDetailProto.DynamicDetailResponse.Builder answer =
                DynamicDetailProto.DynamicDetailResponse.newBuilder().setResultCode(100);
        Moment moment = moment(request.getDynamicId());
        if (moment != null && (moment.status == 4 || visible(moment, viewerId))) {
            answer.setDynamic(DynamicDetailProto.DynamicInfo.newBuilder().setDynamicId(moment.dynamicId)
                    .setMemberId(moment.memberId).setNickName(nickName(moment.memberId))
                    .setIconImage(iconImage(moment.memberId)).setCreateTime(moment.createTime)
                    .setContent(moment.content).setImage1(moment.image(0)).setImage2(moment.image(1))
                    .setImage3(moment.image(2)).setLocation(moment.location).setStatus(moment.status)
                    .setPraised(moment.praisers.contains(viewerId) ? 1 : 0).setPraiseCount(moment.praisers.size()));
            for (int praiser : moment.praisers) {
                answer.addPraise(DynamicDetailProto.PraiseUser.newBuilder().setMemberId(praiser)
                        .setAvatarUrl(iconImage(praiser)));
            }
        }
        return answer.build().toByteArray();
    }

    private synchronized byte[] praiseIncrease(AppServer.Call call) throws Exception {
        DynamicPraiseIncrease.Query request = DynamicPraiseIncrease.Query.parseFrom(call.body);
        boolean done = praise(request.getMemberID(), request.getDynamicID());
        return DynamicPraiseIncrease.Result.newBuilder().setReturnFlag(done ? 100 : 201)
                .setReturnText(done ? "" : "The moment was deleted").build().toByteArray();
    }

    private synchronized byte[] praiseDecrease(AppServer.Call call) throws Exception {
        DynamicPraiseDecrease.Query request = DynamicPraiseDecrease.Query.parseFrom(call.body);
        Moment moment = moment(request.getDynamicID());
        if (moment == null || moment.status == 4) {
            return DynamicPraiseDecrease.Result.newBuilder().setReturnFlag(201)
                    .setReturnText("The moment was deleted").build().toByteArray();
        }
        moment.praisers.remove(request.getMemberID());
        return DynamicPraiseDecrease.Result.newBuilder().setReturnFlag(100).build().toByteArray();
    }

    /** Only the poster (the caller's login) may delete a moment. */
    private synchronized byte[] delete(AppServer.Call call) throws Exception {
        DynamicDeleteProtos.DeleteRequest request = DynamicDeleteProtos.DeleteRequest.parseFrom(call.body);
        Moment moment = moment(request.getDynamicId());
        if (moment == null || moment.memberId != call.loginState) {
            return PraiseProto.PraiseResponse.newBuilder().setResultCode(203)
                    .setResultMessage("This is not your moment").build().toByteArray();
        }
        moment.status = 4;
        return PraiseProto.PraiseResponse.newBuilder().setResultCode(100).build().toByteArray();
    }

    private synchronized byte[] share(AppServer.Call call) throws Exception {
        DynamicShare.Query request = DynamicShare.Query.parseFrom(call.body);
        boolean done = share(request.getMemberID(), request.getDynamicID());
        return DynamicShare.Result.newBuilder().setReturnFlag(done ? 100 : 201)
                .setReturnText(done ? "" : "The moment was deleted").build().toByteArray();
    }

    private synchronized byte[] shareSuccess(AppServer.Call call) throws Exception {
        ShareSuccess.Query request = ShareSuccess.Query.parseFrom(call.body);
        int memberId = request.getMemberID() != 0 ? request.getMemberID() : call.loginState;
        shareReports.put(memberId, shareReports(memberId) + 1);
        return ShareSuccess.Result.newBuilder().setReturnFlag(100).setShareRewards(shareReward).build().toByteArray();
    }

    /** The release flow's moment: its text, place and the urls of its uploaded pictures. */
    private byte[] issue(AppServer.Call call) throws Exception {
        DynamicIssue.IssueRequest request = DynamicIssue.IssueRequest.parseFrom(call.body);
        List<String> urls = new ArrayList<>();
        for (DynamicIssue.IssueImage image : request.getImagesList()) {
            urls.add(image.getImageUrl());
        }
        int memberId = request.getMemberId() != 0 ? request.getMemberId() : call.loginState;
        addMoment(memberId, request.getContent(), urls.toArray(new String[0])).location = request.getLocation();
        return DynamicIssue.IssueResponse.newBuilder().setResult(100).build().toByteArray();
    }
}
