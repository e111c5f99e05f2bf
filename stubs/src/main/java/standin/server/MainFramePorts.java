/*
 * Part of the stand-in for the app's server (not available): the main frame's ports. It keeps the
 * callers waiting for a picker (orders), the certification state of each member with the photo sent
 * for it, who may post
 * moments, the time of the newest moment, the caller home's banner and tips, the picker home's
 * marquee and tips and the number of evaluations of each member.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import app.profile.ContentProto;
import app.profile.HomeProto;
import app.profile.ProfileProto;
import bannerproto.state.BannerStatusResponse;
import consumeproto.ad.ConsumeAdRequest;
import consumeproto.ad.ConsumeDataResponse;
import dynamic.DynamicAuthorityQuery;
import dynamic.DynamicRmdStateQuery;
import member.CertProto;
import upgradeproto.check.StatusResponse;
import verify.NonForceVerify;

public class MainFramePorts {

    /** A caller waiting for a picker; the public fields are what the picker's list shows. */
    public static class Order {
        public final String orderId;
        public final int callerId;
        public String nickName;
        public String iconImage = "";
        public String countryFlag = "";
        public double price;
        /** 0 yuan, 1 dollar. */
        public int priceUnit;
        /** 0 shows the VIP badge. */
        public int vipState = 1;
        public int orderType;
        public String orderTag = "";
        /** The caller's balance in price units; the call may last balance / price minutes. */
        public double balance;
        /** The text AcquireSuccess answers as the call's summary. */
        public String summary = "";
        /** The picker who took the order (0 = still waiting), the channel and what happened. */
        public int pickerId;
        public String channelName = "";
        public String state = "AcquireWaiting";
        public String remark = "";

        Order(String orderId, int callerId, String nickName, double price) {
            this.orderId = orderId;
            this.callerId = callerId;
            this.nickName = nickName;
            this.price = price;
        }
    }

    private final AppServer server;
    private final Random random = new Random();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextOrderId = 1;
    private final Map<Integer, int[]> certStates = new HashMap<>();
    private final Map<Integer, String> certTips = new HashMap<>();
    private final Map<Integer, String> certImages = new HashMap<>();
    private final Set<Integer> momentsDenied = new HashSet<>();
    private final Map<Integer, Integer> evaluationCounts = new HashMap<>();
    private String latestMomentTime = "";
    private String adImageUrl = "";
    private int adActionType;
    private String adWebUrl = "";
    /** Tips of the caller's home (ConsumeADInfoBrowse). */
    public final List<String> adTips = Collections.synchronizedList(new ArrayList<String>());
    /** Marquee texts and tips of the picker's home (AcquireChatCallGuideTextBrowse). */
    public final List<String> marqueeTexts = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> guideTips = Collections.synchronizedList(new ArrayList<String>());

    MainFramePorts(AppServer server) {
        this.server = server;
        AppServer.Crypto c = AppServer.Crypto.CONFIGURED_KEY;
        server.register("NonForceVerify", AppServer.Crypto.FIXED_KEY, this::nonForceVerify);
        server.register("DynamicAuthorityQuery", c, this::dynamicAuthorityQuery);
        server.register("DynamicRmdStateQuery", c, this::dynamicRmdStateQuery);
        server.register("ConsumeADInfoBrowse", c, this::consumeAdInfoBrowse);
        server.register("AcquireChatBrowse", c, this::acquireChatBrowse);
        server.register("AcquireChatCallGuideTextBrowse", c, this::guideTextBrowse);
        server.register("MemberCertificationQuery", c, this::certificationQuery);
        server.register("AcquireChatCall", c, this::acquireChatCall);
    }

    // ---- state for tests and other ports ----

    /** Adds a caller waiting for a picker and returns the order (its fields may be changed). */
    public synchronized Order addWaitingCaller(int callerId, String nickName, double price) {
        return addWaitingCaller("" + nextOrderId++, callerId, nickName, price);
    }

    /** The same, under the caller's own call id. */
    public synchronized Order addWaitingCaller(String orderId, int callerId, String nickName, double price) {
        Order order = new Order(orderId, callerId, nickName, price);
        orders.put(order.orderId, order);
        return order;
    }

    public synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    /** Removes the order, as when the caller stops waiting. */
    public synchronized void removeOrder(String orderId) {
        orders.remove(orderId);
    }

    /** 0 not certified, 1 under review, 2 certified, 3 not passed. */
    public synchronized void setCertState(int memberId, int state) {
        setCertState(memberId, state, 0, "");
    }

    /** With the sample image code (certTitle) and the tips shown for state 3 or a review. */
    public synchronized void setCertState(int memberId, int state, int sampleImageCode, String tips) {
        certStates.put(memberId, new int[]{state, sampleImageCode});
        certTips.put(memberId, tips);
    }

    /** The url of the photo the member sent for certification. */
    public synchronized void setCertImage(int memberId, String imageUrl) {
        certImages.put(memberId, imageUrl);
    }

    public synchronized int certState(int memberId) {
        int[] cert = certStates.get(memberId);
        return cert == null ? 0 : cert[0];
    }

    /** Whether the member may post moments (all may, until set otherwise). */
    public synchronized void setMayPostMoments(int memberId, boolean may) {
        if (may) {
            momentsDenied.remove(memberId);
        } else {
            momentsDenied.add(memberId);
        }
    }

    /** The create time ("yyyy-MM-dd HH:mm:ss") of the newest moment; the moment ports set it. */
    public synchronized void setLatestMomentTime(String createTime) {
        latestMomentTime = createTime;
    }

    public synchronized void setEvaluationCount(int memberId, int count) {
        evaluationCounts.put(memberId, count);
    }

    /** One more evaluation of the member. */
    public synchronized void addEvaluation(int memberId) {
        Integer count = evaluationCounts.get(memberId);
        evaluationCounts.put(memberId, count == null ? 1 : count + 1);
    }

    /** The caller home's banner: its image and what a click opens (10001 = webUrl). */
    public synchronized void setAd(String imageUrl, int actionType, String webUrl) {
        adImageUrl = imageUrl;
        adActionType = actionType;
        adWebUrl = webUrl;
    }

    // ---- ports ----

    /** Offers the release that CorePorts keeps when the app's version is another one. */
    private byte[] nonForceVerify(AppServer.Call call) throws Exception {
        NonForceVerify.Params request = NonForceVerify.Params.parseFrom(call.body);
        String versionName = server.core.versionName();
        StatusResponse.Builder answer = StatusResponse.newBuilder().setResultCode(100);
        if (!versionName.isEmpty() && !versionName.equals(request.getAppVersion())) {
            answer.setUpdateType(1).setVersionName(versionName).setDownloadUrl(server.core.downloadUrl());
        }
        return answer.build().toByteArray();
    }

    private synchronized byte[] dynamicAuthorityQuery(AppServer.Call call) throws Exception {
        DynamicAuthorityQuery.Params.parseFrom(call.body);
        return DynamicAuthorityQuery.Result.newBuilder().setResultCode(100)
                .setAuthorityFlag(momentsDenied.contains(call.loginState) ? 0 : 1).build().toByteArray();
    }

    /** Shows the banner when a moment is newer than the app's last visit. */
    private synchronized byte[] dynamicRmdStateQuery(AppServer.Call call) throws Exception {
        DynamicRmdStateQuery.Params request = DynamicRmdStateQuery.Params.parseFrom(call.body);
        boolean newer = !latestMomentTime.isEmpty() && latestMomentTime.compareTo(request.getLastVisitTime()) > 0;
        return BannerStatusResponse.newBuilder().setResultCode(100).setVisibleFlag(newer ? 1 : 0).build().toByteArray();
    }

    private synchronized byte[] consumeAdInfoBrowse(AppServer.Call call) throws Exception {
        ConsumeAdRequest.parseFrom(call.body);
        ConsumeDataResponse.Builder answer = ConsumeDataResponse.newBuilder().setResultCode(100)
                .setImageUrl(adImageUrl).setActionType(adActionType).setWebUrl(adWebUrl);
        synchronized (adTips) {
            answer.addAllTip(adTips);
        }
        return answer.build().toByteArray();
    }

    /**
     * The waiting orders, as many as the list has rows for (count); pendingText is the ids shown,
     * which the app sends back on the next poll.
     */
    private synchronized byte[] acquireChatBrowse(AppServer.Call call) throws Exception {
        HomeProto.BrowseRequest request = HomeProto.BrowseRequest.parseFrom(call.body);
        int memberId = request.getMemberId() != 0 ? request.getMemberId() : call.loginState;
        HomeProto.HomeInfoResponse.Builder answer = HomeProto.HomeInfoResponse.newBuilder().setCode(100);
        StringBuilder shown = new StringBuilder();
        for (Order order : orders.values()) {
            if (request.getCount() > 0 && answer.getOrderCount() >= request.getCount()) break;
            if (order.pickerId != 0 || order.callerId == memberId) continue;
            answer.addOrder(HomeProto.SelectedItem.newBuilder().setOrderId(order.orderId).setCallerId(order.callerId)
                    .setNickName(order.nickName).setIconImage(order.iconImage).setCountryFlag(order.countryFlag)
                    .setPrice(order.price).setPriceUnit(order.priceUnit).setVipState(order.vipState)
                    .setOrderType(order.orderType).setOrderTag(order.orderTag));
            shown.append(shown.length() == 0 ? "" : ",").append(order.orderId);
        }
        Integer evaluations = evaluationCounts.get(memberId);
        return answer.setPendingText(shown.toString()).setEvaluationCount(evaluations == null ? 0 : evaluations)
                .build().toByteArray();
    }

    /** State 2 (the "complete your info" view) while the member has no avatar. */
    private byte[] guideTextBrowse(AppServer.Call call) throws Exception {
        ContentProto.GuideTextRequest request = ContentProto.GuideTextRequest.parseFrom(call.body);
        AccountPorts.Account account = server.accounts.account(request.getMemberId() != 0 ? request.getMemberId() : call.loginState);
        ContentProto.ContentListResponse.Builder answer = ContentProto.ContentListResponse.newBuilder().setCode(100)
                .setState(account == null || account.iconImage1.isEmpty() ? 2 : 1);
        synchronized (marqueeTexts) {
            answer.addAllMarquee(marqueeTexts);
        }
        synchronized (guideTips) {
            for (String tip : guideTips) {
                answer.addTip(ContentProto.TipText.newBuilder().setText(tip));
            }
        }
        return answer.build().toByteArray();
    }

    private synchronized byte[] certificationQuery(AppServer.Call call) throws Exception {
        CertProto.CertQueryRequest request = CertProto.CertQueryRequest.parseFrom(call.body);
        int memberId = request.getMemberId() != 0 ? request.getMemberId() : call.loginState;
        int[] cert = certStates.get(memberId);
        String tips = certTips.get(memberId);
        String image = certImages.get(memberId);
        return CertProto.CertQueryResponse.newBuilder().setResult(100).setCertState(cert == null ? 0 : cert[0])
                .setCertTitle(cert == null ? 0 : cert[1]).setCertTips(tips == null ? "" : tips).setImagePath(image == null ? "" : image).build().toByteArray();
    }

    /**
     * The Measurement slots: name = order id, unit = the step ("AcquireWaiting" takes the order,
     * "AcquireSuccess" marks the call connected, "CallException" gives the order back with the
     * remark in comment), index = caller id, depth = picker id.
     */
    private synchronized byte[] acquireChatCall(AppServer.Call call) throws Exception {
        ProfileProto.Measurement request = ProfileProto.Measurement.parseFrom(call.body);
        int pickerId = request.getDepth() != 0 ? request.getDepth() : call.loginState;
        HomeProto.AcquireChatCallResponse.Builder answer = HomeProto.AcquireChatCallResponse.newBuilder();
        Order order = orders.get(request.getName());
        if (order == null) {
            return answer.setResult(202).setResultMessage("The caller has left").build().toByteArray();
        }
        if ("AcquireWaiting".equals(request.getUnit())) {
            if (order.pickerId != 0) {
                return answer.setResult(203).setResultMessage("The order was taken by someone else").build().toByteArray();
            }
            if (certState(pickerId) != 2) {
                return answer.setResult(205).setResultMessage("Please certify first").build().toByteArray();
            }
            order.pickerId = pickerId;
            order.state = "AcquireWaiting";
            order.channelName = "order" + order.orderId + "-" + UUID.randomUUID().toString().substring(0, 8);
            int seconds = order.price > 0 ? (int) (order.balance / order.price * 60) : 0;
            return answer.setResult(100).setChannelName(order.channelName).setChannelId("" + (100000 + random.nextInt(900000)))
                    .setCalleeAccount("" + order.callerId).setCallToken(UUID.randomUUID().toString().replace("-", ""))
                    .setRoomName(order.channelName).setRoomToken(UUID.randomUUID().toString().replace("-", ""))
                    .setBillingUnit(order.priceUnit).setBillingPrice(order.price).setCallTimeLimit(seconds)
                    .build().toByteArray();
        }
        if (order.pickerId != pickerId) {
            return answer.setResult(204).setResultMessage("This is not your order").build().toByteArray();
        }
        if ("AcquireSuccess".equals(request.getUnit())) {
            order.state = "AcquireSuccess";
            return answer.setResult(100).setStatus(order.summary).build().toByteArray();
        }
        if ("CallException".equals(request.getUnit())) {
            order.state = "AcquireWaiting";
            order.pickerId = 0;
            order.remark = request.getComment();
            return answer.setResult(100).build().toByteArray();
        }
        return answer.setResult(200).setResultMessage("Unknown step " + request.getUnit()).build().toByteArray();
    }
}
