/*
 * Part of the stand-in for the app's server (not available): the "Me" area's ports. It keeps who
 * invited whom, the invite rewards of each user, whether the user has read the invite detail since
 * the last change, the feedback sent and each user's blacklist (the share reports and their reward
 * are DynamicPorts' ShareSuccess). The Me home is answered from the profile of the account
 * (AccountPorts), the diamonds (WalletPorts), the income (EarningsPorts), the VIP state (VipPorts)
 * and the certification state (MainFramePorts).
 * The invitation QR code is a PNG of the share url, stored as a served file. The paged lists answer pageSize rows and the
 * page to ask for next.
 */
package standin.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import blacklistproto.BlackListBrowseProto;
import invite.InviterListProto;
import invite.IvDetailProto;
import inviteproto.InvitedListProto;
import proto.BlackListQuery;
import proto.BlackListRemove;
import proto.InviteProto;
import proto.ReadStateProto;
import proto.feedback.FeedbackRequest;
import protocol.FeedbackProtos;
import protocol.MineProtos;
import protocol.RewardDetail;
import protocol.ShareInfo;
import protocol.ShareRecord;

public class MinePorts {

    /** One invite reward row: what it is for, the amount and when ("yyyy-MM-dd HH:mm:ss"). */
    public static class Reward {
        public final String name;
        public final double amount;
        public final String time;

        Reward(String name, double amount, String time) {
            this.name = name;
            this.amount = amount;
            this.time = time;
        }
    }

    private final AppServer server;
    /** Rows of a page of the invited users, the rewards and the blacklist. */
    public int pageSize = 20;
    /** The feedback sent (FeedBackIncrease), as the request messages. */
    public final List<FeedbackRequest> feedback = Collections.synchronizedList(new ArrayList<FeedbackRequest>());
    /** The invited users of each inviter, as {user id, time}, oldest first. */
    private final Map<Integer, List<String[]>> invited = new HashMap<>();
    private final Map<Integer, List<Reward>> rewards = new HashMap<>();
    private final Set<Integer> unread = new HashSet<>();
    private final Map<Integer, Set<Integer>> blacklists = new HashMap<>();
    private final Map<String, String> qrCodes = new HashMap<>();

    MinePorts(AppServer server) {
        this.server = server;
        AppServer.Crypto c = AppServer.Crypto.CONFIGURED_KEY;
        server.register("MineHomeInfoQuery", c, this::mineHomeInfoQuery);
        server.register("FeedBackIncrease", c, this::feedbackIncrease);
        server.register("InvitationInfoQuery", c, this::invitationInfoQuery);
        server.register("ReadStateModify", c, this::readStateModify);
        server.register("IvDetailBrowse", c, this::ivDetailBrowse);
        server.register("InviterListBrowse", c, this::inviterListBrowse);
        server.register("BlackListBrowse", c, this::blackListBrowse);
        server.register("BlackListRemove", c, this::blackListRemove);
    }

    // ---- state for tests and other ports ----

    /** Notes that the inviter brought in the user at the time; the inviter's detail becomes unread. */
    public synchronized void invite(int inviterId, int userId, String time) {
        List<String[]> list = invited.get(inviterId);
        if (list == null) {
            list = new ArrayList<>();
            invited.put(inviterId, list);
        }
        list.add(new String[]{"" + userId, time});
        unread.add(inviterId);
    }

    /** Gives the user an invite reward; the user's detail becomes unread. */
    public synchronized void addReward(int userId, String name, double amount, String time) {
        List<Reward> list = rewards.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            rewards.put(userId, list);
        }
        list.add(new Reward(name, amount, time));
        unread.add(userId);
    }

    /** The sum of the user's invite rewards. */
    public synchronized double inviteReward(int userId) {
        double sum = 0;
        List<Reward> list = rewards.get(userId);
        if (list != null) {
            for (Reward reward : list) {
                sum += reward.amount;
            }
        }
        return sum;
    }

    /** Whether something came into the user's invite detail since the user last read it. */
    public synchronized boolean hasUnread(int userId) {
        return unread.contains(userId);
    }

    /**
     * The ids the user put on the blacklist, in the order put there. The set itself is kept: the
     * ports that blacklist a user add to it.
     */
    public synchronized Set<Integer> blacklist(int userId) {
        Set<Integer> list = blacklists.get(userId);
        if (list == null) {
            list = Collections.synchronizedSet(new LinkedHashSet<Integer>());
            blacklists.put(userId, list);
        }
        return list;
    }

    private int userOf(int requested, AppServer.Call call) {
        return requested != 0 ? requested : call.loginState;
    }

    /** The rows of page number page (0 first) of the list, newest first. */
    private <T> List<T> page(List<T> list, int page) {
        List<T> newestFirst = new ArrayList<>(list);
        Collections.reverse(newestFirst);
        int from = Math.max(0, page) * pageSize;
        return from >= newestFirst.size() ? new ArrayList<T>()
                : newestFirst.subList(from, Math.min(newestFirst.size(), from + pageSize));
    }

    // ---- ports ----

    private byte[] mineHomeInfoQuery(AppServer.Call call) throws Exception {
        MineProtos.MineHomeInfoRequest request = MineProtos.MineHomeInfoRequest.parseFrom(call.body);
        int userId = userOf(request.getMemberId(), call);
        AccountPorts.Account account = server.accounts.account(userId);
        MineProtos.MineHomeInfoResponse.Builder answer = MineProtos.MineHomeInfoResponse.newBuilder();
        if (account == null) {
            return answer.setCode(201).setMessage("No such user").build().toByteArray();
        }
        synchronized (server.accounts) {
            answer.setGender(account.gender).setIconImage1(account.iconImage1).setIconImage2(account.iconImage2)
                    .setNickName(account.nickname).setPerfectState(account.iconImage1.isEmpty() ? 2 : 1);
        }
        answer.setDiamondAmount(server.wallet.diamonds(userId)).setVipState(server.vip.isVip(userId) ? 0 : 1);
        synchronized (server.earnings) {
            EarningsPorts.Earnings earnings = server.earnings.earnings(userId);
            answer.setMoneyType(earnings.currency).setIncome(earnings.balance);
        }
        return answer.setCode(100).setCertState(server.mainFrame.certState(userId)).setInviteReward(inviteReward(userId))
                .setInviteRedDot(hasUnread(userId) ? 1 : 0).build().toByteArray();
    }

    /** Keeps the feedback; one without a text is refused with 200. */
    private byte[] feedbackIncrease(AppServer.Call call) throws Exception {
        FeedbackRequest request = FeedbackRequest.parseFrom(call.body);
        FeedbackProtos.FeedbackResponse.Builder answer = FeedbackProtos.FeedbackResponse.newBuilder();
        if (request.getContent().trim().isEmpty()) {
            return answer.setCode(200).setMessage("Empty feedback").build().toByteArray();
        }
        feedback.add(request);
        return answer.setCode(100).build().toByteArray();
    }

    /** The share url of the user (an invite page that carries the user id) and its QR code's picture. */
    private synchronized byte[] invitationInfoQuery(AppServer.Call call) throws Exception {
        InviteProto.InvitationInfoRequest request = InviteProto.InvitationInfoRequest.parseFrom(call.body);
        int userId = userOf(request.getUserId(), call);
        String shareUrl = server.url() + "h5/Invite.aspx?ID=" + userId;
        String qrCode = qrCodes.get(shareUrl);
        if (qrCode == null) {
            qrCode = server.storeFile("qrcode-" + userId + ".png", qrPicture(shareUrl));
            qrCodes.put(shareUrl, qrCode);
        }
        return ShareInfo.Result.newBuilder().setCode(100).setRedDotFlag(unread.contains(userId) ? 1 : 0)
                .setShareUrl(shareUrl).setQrCodeContent(qrCode).build().toByteArray();
    }

    /** A 300 x 300 PNG of the QR code of the text, black on white. */
    private static byte[] qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private synchronized byte[] readStateModify(AppServer.Call call) throws Exception {
        ReadStateProto.ReadStateModifyRequest request = ReadStateProto.ReadStateModifyRequest.parseFrom(call.body);
        unread.remove(userOf(request.getUserId(), call));
        return ShareRecord.Result.newBuilder().setCode(100).build().toByteArray();
    }

    /** The rewards of the month that type names (yyyyMM), newest first. */
    private synchronized byte[] ivDetailBrowse(AppServer.Call call) throws Exception {
        IvDetailProto.Request request = IvDetailProto.Request.parseFrom(call.body);
        String type = "" + request.getType();
        String month = type.length() == 6 ? type.substring(0, 4) + "-" + type.substring(4) : type;
        List<Reward> ofMonth = new ArrayList<>();
        List<Reward> list = rewards.get(userOf(request.getUserId(), call));
        if (list != null) {
            for (Reward reward : list) {
                if (reward.time.startsWith(month)) {
                    ofMonth.add(reward);
                }
            }
        }
        RewardDetail.Result.Builder answer = RewardDetail.Result.newBuilder().setCode(100)
                .setNextStart(request.getPageNo() + 1);
        for (Reward reward : page(ofMonth, request.getPageNo())) {
            answer.addReward(IvDetailProto.Summary.newBuilder().setName(reward.name)
                    .setStatus(String.format(Locale.US, "+$%.2f", reward.amount)).setTime(reward.time));
        }
        return answer.build().toByteArray();
    }

    private byte[] inviterListBrowse(AppServer.Call call) throws Exception {
        InviterListProto.Request request = InviterListProto.Request.parseFrom(call.body);
        List<String[]> all;
        synchronized (this) {
            List<String[]> list = invited.get(userOf(request.getUserId(), call));
            all = list == null ? new ArrayList<String[]>() : new ArrayList<>(list);
        }
        InvitedListProto.InvitedListResponse.Builder answer = InvitedListProto.InvitedListResponse.newBuilder()
                .setReturnFlag(100).setInvitedCount(all.size()).setNextCursor(request.getPageNo() + 1);
        for (String[] invite : page(all, request.getPageNo())) {
            AccountPorts.Account user = server.accounts.account(Integer.parseInt(invite[0]));
            InviterListProto.Inviter.Builder row = InviterListProto.Inviter.newBuilder().setId(Integer.parseInt(invite[0]))
                    .setTime(invite[1]);
            if (user != null) {
                row.setNickname(user.nickname).setAvatar(user.iconImage2).setCity(user.city);
            }
            answer.addInviter(row);
        }
        return answer.build().toByteArray();
    }

    /** The caller's blacklist (the request's type carries nothing the answer needs), newest first. */
    private byte[] blackListBrowse(AppServer.Call call) throws Exception {
        BlackListBrowseProto.Request request = BlackListBrowseProto.Request.parseFrom(call.body);
        List<Integer> all;
        Set<Integer> list = blacklist(call.loginState);
        synchronized (list) {
            all = new ArrayList<>(list);
        }
        BlackListQuery.ResponsePack.Builder answer = BlackListQuery.ResponsePack.newBuilder().setReturnCode(100)
                .setPageCursor(request.getPage() + 1);
        for (int id : page(all, request.getPage())) {
            AccountPorts.Account user = server.accounts.account(id);
            BlackListBrowseProto.BlackListEntry.Builder entry = BlackListBrowseProto.BlackListEntry.newBuilder().setUserId(id);
            if (user != null) {
                entry.setNickname(user.nickname).setAvatarUrl(user.iconImage2);
            }
            answer.addUser(entry);
        }
        return answer.build().toByteArray();
    }

    private byte[] blackListRemove(AppServer.Call call) throws Exception {
        BlackListRemove.RequestPack request = BlackListRemove.RequestPack.parseFrom(call.body);
        BlackListRemove.ResponsePack.Builder answer = BlackListRemove.ResponsePack.newBuilder();
        if (!blacklist(userOf(request.getMemberId(), call)).remove(request.getBlackMemberId())) {
            return answer.setReturnCode(201).setReturnText("Not on the blacklist").build().toByteArray();
        }
        return answer.setReturnCode(100).build().toByteArray();
    }
}
