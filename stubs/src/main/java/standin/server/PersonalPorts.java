/*
 * Part of the stand-in for the app's server (not available): the personal homepage, the profile
 * edits and the self-certification. The profile (nickname, gender, avatar, birthday, height,
 * weight, city, place, friends) is the accounts' (AccountPorts); the moments are DynamicPorts'; the
 * friend requests CallPorts'; the certification states and who may post moments are MainFramePorts'. It keeps the preset labels (a test adds them), each member's
 * chosen and own labels, and who has changed the gender once already (a second change is refused).
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import memberproto.gender.GenderCheckResponse;
import memberproto.modify.UpdateResponse;
import personalproto.LabelDeleteProto;
import personalproto.LabelIncreaseProto;
import personalproto.LabelsSettingProto;
import personalproto.PersonNickNameModifyProto;
import personalproto.QueryLabelsProto;
import personpb.homepage.PersonBaseInfo;
import personpb.homepage.PersonHomepageInfo;
import personpb.homepage.PersonHomepageQuery;
import dynamic.QueryDynamicProto;
import profileproto.DeleteLabelProtos;
import profileproto.HomepageProtos;
import profileproto.ModifyNickNameProtos;
import profileproto.SaveLabelsProtos;
import proto.CanModifyGenderQueryProto;
import proto.CertificationIncreaseProto;
import proto.CertifySubmit;
import proto.GenderModifyMessage;
import proto.LabelAddMessage;
import proto.LabelsMessage;
import proto.PersonGenderModifyProto;
import proto.PersonInfoModifyProto;

public class PersonalPorts {

    /** A member's labels: the chosen preset ids, the own labels and the chosen own ones. */
    public static class Labels {
        public final List<Integer> chosenIds = new ArrayList<>();
        public final List<String> own = new ArrayList<>();
        public final List<String> chosenOwn = new ArrayList<>();
    }

    private final AppServer server;
    private final List<LabelsMessage.Label> presets = new ArrayList<>();
    private final Map<Integer, Labels> labels = new HashMap<>();
    private final Set<Integer> genderChanged = new HashSet<>();

    PersonalPorts(AppServer server) {
        this.server = server;
        AppServer.Crypto c = AppServer.Crypto.CONFIGURED_KEY;
        server.register("QueryDynamicInfo", c, this::queryDynamicInfo);
        server.register("QueryDynamicPage", c, this::queryDynamicPage);
        server.register("PersonInfoModify", c, this::personInfoModify);
        server.register("CanModifyGenderQuery", c, this::canModifyGenderQuery);
        server.register("PersonGenderModify", c, this::personGenderModify);
        server.register("PersonNickNameModify", c, this::nickNameModify);
        server.register("QueryLabels", c, this::queryLabels);
        server.register("LabelIncrease", c, this::labelIncrease);
        server.register("LabelDelete", c, this::labelDelete);
        server.register("LabelsSetting", c, this::labelsSetting);
        server.register("MemberCertificationIncrease", c, this::certificationIncrease);
    }

    // ---- state for tests and other ports ----

    /** Adds a preset label: its id and its text in simplified Chinese, traditional Chinese and English. */
    public synchronized void addPresetLabel(int id, String simplified, String traditional, String english) {
        presets.add(LabelsMessage.Label.newBuilder().setLevel(id).setPrimary(simplified).setSecondary(traditional)
                .setTertiary(english).build());
    }

    public synchronized Labels labels(int memberId) {
        Labels member = labels.get(memberId);
        if (member == null) {
            member = new Labels();
            labels.put(memberId, member);
        }
        return member;
    }

    /** The chosen labels as the homepage names them: the presets' English text, then the own ones. */
    public synchronized List<String> strengths(int memberId) {
        Labels member = labels(memberId);
        List<String> names = new ArrayList<>();
        for (LabelsMessage.Label preset : presets) {
            if (member.chosenIds.contains(preset.getLevel())) {
                names.add(preset.getTertiary());
            }
        }
        names.addAll(member.chosenOwn);
        return names;
    }

    private AccountPorts.Account account(int requested, AppServer.Call call) {
        return server.accounts.account(requested != 0 ? requested : call.loginState);
    }

    /** The distance between two places (degrees x 1e6 as text), "" when one is not known. */
    static String distance(AccountPorts.Account from, AccountPorts.Account to) {
        try {
            double lat1 = Math.toRadians(Long.parseLong(from.latitude) / 1e6);
            double lat2 = Math.toRadians(Long.parseLong(to.latitude) / 1e6);
            double dLon = Math.toRadians((Long.parseLong(to.longitude) - Long.parseLong(from.longitude)) / 1e6);
            double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon);
            return String.format(Locale.US, "%.1fkm", 6371 * Math.acos(Math.min(1, cos)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    // ---- homepage ----

    /** Whether the member has asked the other to be friends. */
    private boolean requested(int memberId, int otherId) {
        synchronized (server.videoCalls.friendRequests) {
            for (int[] request : server.videoCalls.friendRequests) {
                if (request[0] == memberId && request[1] == otherId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The person's profile as the viewer sees it: addFriendState 1 when they are friends, 2 when
     * the viewer has asked to be, else 0;
     * type 1 (a man's page) has no labels; the distance only for another viewer.
     */
    private byte[] queryDynamicInfo(AppServer.Call call) throws Exception {
        PersonHomepageQuery request = PersonHomepageQuery.parseFrom(call.body);
        AccountPorts.Account person = server.accounts.account(request.getPersonId());
        PersonHomepageInfo.Builder answer = PersonHomepageInfo.newBuilder();
        if (person == null) {
            return answer.setCode(201).setMessage("No such user").build().toByteArray();
        }
        AccountPorts.Account viewer = server.accounts.account(request.getViewerId());
        answer.setCode(100).setBaseInfo(PersonBaseInfo.newBuilder().setNickName(person.nickname)
                .setIconUrl(person.iconImage2).setOriginalIconUrl(person.iconImage1).setType(person.gender == 1 ? 1 : 0)
                .setGender(person.gender).setBirthday(person.birthday).setHeight(person.height)
                .setWeight(person.weight).setCityName(person.city)
                .setDistance(viewer == null || viewer == person ? "" : distance(viewer, person)));
        if (viewer != null && viewer.friends.containsKey(person.userId)) {
            answer.setAddFriendState(1);
        } else if (viewer != null && requested(viewer.userId, person.userId)) {
            answer.setAddFriendState(2);
        }
        return answer.addAllPersonalStrength(strengths(person.userId)).build().toByteArray();
    }

    /**
     * A page of the person's moments for the homepage grid, newest first (dynamicId carries the
     * viewer when it is someone else); the cursor is the id of the last moment sent.
     */
    private byte[] queryDynamicPage(AppServer.Call call) throws Exception {
        QueryDynamicProto.Request request = QueryDynamicProto.Request.parseFrom(call.body);
        int viewerId = request.getDynamicId() != 0 ? request.getDynamicId() : request.getUserId();
        List<DynamicPorts.Moment> moments = server.dynamic.moments(request.getUserId(), viewerId);
        HomepageProtos.HomepageResponse.Builder answer = HomepageProtos.HomepageResponse.newBuilder().setResultCode(100);
        boolean started = request.getCursor().isEmpty();
        int i = 0;
        for (; i < moments.size() && answer.getDynamicCount() < server.dynamic.pageSize; i++) {
            DynamicPorts.Moment moment = moments.get(i);
            if (started) {
                answer.addDynamic(HomepageProtos.DynamicInfo.newBuilder().setDynamicId(moment.dynamicId)
                        .setCoverUrl(moment.images.isEmpty() ? "" : moment.images.get(0))
                        .setImageCount(moment.images.size()).setState(moment.status));
                answer.setCursor(moment.dynamicId);
            }
            started |= moment.dynamicId.equals(request.getCursor());
        }
        return answer.setEndFlag(i < moments.size() ? 0 : 1).build().toByteArray();
    }

    // ---- profile edits ----

    /** Type 1 birthday ("yyyy-MM-dd"), 2 height, 3 weight (whole numbers above 0). */
    private byte[] personInfoModify(AppServer.Call call) throws Exception {
        PersonInfoModifyProto.Request request = PersonInfoModifyProto.Request.parseFrom(call.body);
        AccountPorts.Account account = account(request.getMemberId(), call);
        UpdateResponse.Builder answer = UpdateResponse.newBuilder();
        String value = request.getModifyValue();
        if (account == null) {
            return answer.setCode(201).setMessage("No such user").build().toByteArray();
        }
        synchronized (server.accounts) {
            if (request.getModifyType() == 1 && value.matches("\\d{4}-\\d{2}-\\d{2}")) {
                account.birthday = value;
            } else if (request.getModifyType() == 2 && value.matches("[1-9]\\d*")) {
                account.height = Integer.parseInt(value);
            } else if (request.getModifyType() == 3 && value.matches("[1-9]\\d*")) {
                account.weight = Integer.parseInt(value);
            } else {
                return answer.setCode(202).setMessage("Invalid value").build().toByteArray();
            }
        }
        return answer.setCode(100).build().toByteArray();
    }

    /** Type 0: the gender may change; 1: it was changed once already. */
    private synchronized byte[] canModifyGenderQuery(AppServer.Call call) throws Exception {
        CanModifyGenderQueryProto.Request request = CanModifyGenderQueryProto.Request.parseFrom(call.body);
        int memberId = request.getMemberId() != 0 ? request.getMemberId() : call.loginState;
        return GenderCheckResponse.newBuilder().setCode(100).setType(genderChanged.contains(memberId) ? 1 : 0)
                .build().toByteArray();
    }

    /** Setting the same gender changes nothing; another one is allowed once. */
    private synchronized byte[] personGenderModify(AppServer.Call call) throws Exception {
        PersonGenderModifyProto.Request request = PersonGenderModifyProto.Request.parseFrom(call.body);
        AccountPorts.Account account = account(request.getMemberId(), call);
        GenderModifyMessage.Response.Builder answer = GenderModifyMessage.Response.newBuilder();
        if (account == null || (request.getGender() != 1 && request.getGender() != 2)) {
            return answer.setCode(201).setMessage("Invalid gender").build().toByteArray();
        }
        if (account.gender != request.getGender()) {
            if (!genderChanged.add(account.userId)) {
                return answer.setCode(202).setMessage("The gender can be changed only once").build().toByteArray();
            }
            account.gender = request.getGender();
        }
        return answer.setCode(100).build().toByteArray();
    }

    /** A nickname that another member has is refused. */
    private byte[] nickNameModify(AppServer.Call call) throws Exception {
        PersonNickNameModifyProto.ModifyNickNameRequest request =
                PersonNickNameModifyProto.ModifyNickNameRequest.parseFrom(call.body);
        AccountPorts.Account account = account(request.getMemberId(), call);
        ModifyNickNameProtos.ModifyNickNameResponse.Builder answer = ModifyNickNameProtos.ModifyNickNameResponse.newBuilder();
        String nickname = request.getNickName().trim();
        if (account == null || nickname.isEmpty()) {
            return answer.setResultCode(201).setResultMessage("Invalid nickname").build().toByteArray();
        }
        synchronized (server.accounts) {
            AccountPorts.Account other = server.accounts.accountByNickname(nickname);
            if (other != null && other != account) {
                return answer.setResultCode(202).setResultMessage("This nickname is taken").build().toByteArray();
            }
            account.nickname = nickname;
        }
        return answer.setResultCode(100).build().toByteArray();
    }

    // ---- labels ----

    private synchronized byte[] queryLabels(AppServer.Call call) throws Exception {
        QueryLabelsProto.QueryLabelsRequest request = QueryLabelsProto.QueryLabelsRequest.parseFrom(call.body);
        Labels member = labels(request.getMemberId() != 0 ? request.getMemberId() : call.loginState);
        return LabelsMessage.LabelsResponse.newBuilder().setCode(100).addAllSelectedIds(member.chosenIds)
                .addAllLabels(presets).addAllOriginalNames(member.chosenOwn).addAllCustomLabels(member.own)
                .build().toByteArray();
    }

    /** A member has at most 3 own labels, each once. */
    private synchronized byte[] labelIncrease(AppServer.Call call) throws Exception {
        LabelIncreaseProto.LabelIncreaseRequest request = LabelIncreaseProto.LabelIncreaseRequest.parseFrom(call.body);
        Labels member = labels(request.getMemberId() != 0 ? request.getMemberId() : call.loginState);
        LabelAddMessage.Response.Builder answer = LabelAddMessage.Response.newBuilder();
        String text = request.getLabelText().trim();
        if (text.isEmpty() || member.own.contains(text)) {
            return answer.setCode(201).setMessage("You have this label already").build().toByteArray();
        }
        if (member.own.size() >= 3) {
            return answer.setCode(202).setMessage("At most 3 labels of your own").build().toByteArray();
        }
        member.own.add(text);
        return answer.setCode(100).build().toByteArray();
    }

    private synchronized byte[] labelDelete(AppServer.Call call) throws Exception {
        LabelDeleteProto.LabelDeleteRequest request = LabelDeleteProto.LabelDeleteRequest.parseFrom(call.body);
        Labels member = labels(request.getMemberId() != 0 ? request.getMemberId() : call.loginState);
        DeleteLabelProtos.DeleteLabelResponse.Builder answer = DeleteLabelProtos.DeleteLabelResponse.newBuilder();
        if (!member.own.remove(request.getLabelText())) {
            return answer.setResultCode(201).setResultMessage("No such label").build().toByteArray();
        }
        member.chosenOwn.remove(request.getLabelText());
        return answer.setResultCode(100).build().toByteArray();
    }

    /** From 1 to 5 chosen labels, each a preset id or an own label of the member. */
    private synchronized byte[] labelsSetting(AppServer.Call call) throws Exception {
        LabelsSettingProto.LabelsSettingRequest request = LabelsSettingProto.LabelsSettingRequest.parseFrom(call.body);
        Labels member = labels(request.getMemberId() != 0 ? request.getMemberId() : call.loginState);
        SaveLabelsProtos.SaveLabelsResponse.Builder answer = SaveLabelsProtos.SaveLabelsResponse.newBuilder();
        Set<Integer> ids = new HashSet<>();
        for (LabelsMessage.Label preset : presets) {
            ids.add(preset.getLevel());
        }
        int count = request.getLabelIdsCount() + request.getLabelTextsCount();
        if (count < 1 || count > 5 || !ids.containsAll(request.getLabelIdsList())
                || !member.own.containsAll(request.getLabelTextsList())) {
            return answer.setResultCode(201).setResultMessage("Choose 1 to 5 of the labels").build().toByteArray();
        }
        member.chosenIds.clear();
        member.chosenIds.addAll(request.getLabelIdsList());
        member.chosenOwn.clear();
        member.chosenOwn.addAll(request.getLabelTextsList());
        return answer.setResultCode(100).build().toByteArray();
    }

    // ---- self-certification ----

    /**
     * The photo (an uploaded file) with the number of its sample pose goes to review (state 1);
     * only a member not certified (0) or not passed (3) may send one.
     */
    private byte[] certificationIncrease(AppServer.Call call) throws Exception {
        CertificationIncreaseProto.MemberCertificationIncrease request =
                CertificationIncreaseProto.MemberCertificationIncrease.parseFrom(call.body);
        int memberId = request.getLoginInfo() != 0 ? request.getLoginInfo() : call.loginState;
        CertifySubmit.ResponsePack.Builder answer = CertifySubmit.ResponsePack.newBuilder();
        int state = server.mainFrame.certState(memberId);
        if (state != 0 && state != 3) {
            return answer.setReturnCode(201).setReturnText("You cannot send a photo now").build().toByteArray();
        }
        if (server.file(request.getImagePath()) == null) {
            return answer.setReturnCode(202).setReturnText("The photo was not uploaded").build().toByteArray();
        }
        server.mainFrame.setCertState(memberId, 1, request.getImageStyle(), "");
        server.mainFrame.setCertImage(memberId, request.getImagePath());
        return answer.setReturnCode(100).build().toByteArray();
    }
}
