/*
 * Part of the stand-in for the app's server (not available): sign-up and sign-in. It keeps the
 * accounts (by email, phone or third-party openId), the codes it "mails" (for sign-up, reset and
 * the other ports' purposes) and "texts" (a test reads them with lastEmailCode / lastSmsCode as a
 * user reads them from mail), profiles (gender, avatar, place), friends, the invitation codes of
 * devices and the device reports the app sends.
 * The session: a login answers the user id, which the app keeps as AppConfig.loginState and sends
 * back as the first CheckCode field; the IM token of an account is made when the account is made.
 */
package standin.server;

import com.netease.nimlib.sdk.StandInHub;

import com.google.protobuf.MessageLite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import friendproto.FriendDetailsQueryProto;
import friendproto.FriendPullProto;
import personproto.IconImageModify;
import proto.AdvertProtos;
import proto.AuthCode;
import proto.AuthorizeUserExist;
import proto.AuthorizeUserLoginProtos;
import proto.AuthorizeUserRegisterProtos;
import proto.CountryInfoProtos;
import proto.EmailLoginProtos;
import proto.EmailRegisterProtos;
import proto.InvitationDetail;
import proto.InvitationDetailModifyProto;
import proto.LoginProto;
import proto.PhoneExist;
import proto.PhoneLogin;
import proto.PhoneLoginProtos;
import proto.PhoneRegister;
import proto.PhoneRegisterProtos;
import proto.ResetPasswordProto;
import proto.appdownloadurl.AppDownloadUrlRequest;
import proto.authcodecheck.AuthCodeCheckRequest;
import proto.check.CheckResponse;
import proto.emailanddevicecheck.EmailAndDeviceCheckRequest;
import proto.emailexist.EmailExistRequest;
import proto.login.AccountResponse;
import proto.modifypassword.ModifyPasswordRequest;
import proto.perfectinfo.PerfectInfoRequest;
import proto.registercheck.CodeResponse;
import proto.resetcheck.ResetStep1Response;
import proto.sendemailcode.SendCodeRequest;
import proto.sendemailcode.SendCodeResponse;
import proto.verify.VerifyResponse;
import serviceproto.AuthorizeLogin;
import serviceproto.AuthorizeQuery;
import serviceproto.AuthorizeRegister;
import serviceproto.ChannelDeviceIncrease;

public class AccountPorts {

    /** A user: signs in by email and password, by phone and code, or by a third-party openId. */
    public static class Account {
        public final int userId;
        public final String imToken;
        public String email = "";
        public String phone = "";
        public String openId = "";
        public int openIdType;
        /** The email password; for a phone account the login code handed out at sign-up. */
        public String password = "";
        public String nickname = "";
        /** 0 not chosen yet, 1 male, 2 female. */
        public int gender;
        /** The large and the small avatar. */
        public String iconImage1 = "";
        public String iconImage2 = "";
        public String signature = "";
        public String invitation = "";
        public String deviceId = "";
        public String countryCode = "";
        public String city = "";
        public String address = "";
        public String latitude = "";
        public String longitude = "";
        /** The birthday ("yyyy-MM-dd"), height (cm) and weight (kg) the profile shows; 0 = not given. */
        public String birthday = "";
        public int height;
        public int weight;
        /** A login answer code other than 100 (211 to 213 or 215) with its message; 0 lets the user in. */
        public int refusalCode;
        public String refusalMessage = "";
        /** Friends by user id, with the remark this user gave them and the time of the last change. */
        public final Map<Integer, String[]> friends = new LinkedHashMap<>();

        Account(int userId, String imToken) {
            this.userId = userId;
            this.imToken = imToken;
        }
    }

    private final AppServer server;
    private final Random random = new Random();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private int nextUserId = 100001;
    /** Email codes by email + "/" + type, and the last one sent to each email. */
    private final Map<String, String> emailCodes = new HashMap<>();
    private final Map<String, String> lastEmailCodes = new HashMap<>();
    private final List<String> verifiedEmails = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> deviceInvitations = new HashMap<>();
    private final Map<String, List<MessageLite>> reports = new HashMap<>();

    AccountPorts(AppServer server) {
        this.server = server;
        AppServer.Crypto e = AppServer.Crypto.FIXED_KEY;
        AppServer.Crypto c = AppServer.Crypto.CONFIGURED_KEY;
        server.register("EmailAndDeviceCheck", e, this::emailAndDeviceCheck);
        server.register("SendEmailCode", e, this::sendEmailCode);
        server.register("AuthCodeCheck", e, this::authCodeCheck);
        server.register("EmailRegister", e, this::emailRegister);
        server.register("EmailLogin", e, this::emailLogin);
        server.register("EmailExist", e, this::emailExist);
        server.register("ModifyPassWord", e, this::modifyPassword);
        server.register("PhoneExist", e, this::phoneExist);
        server.register("AuthCodeMake", e, this::authCodeMake);
        server.register("PhoneRegister", e, this::phoneRegister);
        server.register("PhoneLogin", e, this::phoneLogin);
        server.register("AuthorizeUserExist", e, this::authorizeUserExist);
        server.register("AuthorizeUserRegister", e, this::authorizeUserRegister);
        server.register("AuthorizeUserLogin", e, this::authorizeUserLogin);
        server.register("InvitationDetailQuery", e, this::invitationDetailQuery);
        server.register("AppDownloadUrlQuery", e, this::appDownloadUrlQuery);
        server.register("ChannelDeviceIncrease", e, this::report);
        server.register("InvitationDetailModify", e, this::report);
        server.register("AdvertSendIncrease", e, this::report);
        server.register("PerfectInfoModify", c, this::perfectInfoModify);
        server.register("PersonIconImageModify", c, this::iconImageModify);
        server.register("CountryInfoUpdate", c, this::countryInfoUpdate);
        server.register("FriendPull", c, this::friendPull);
        server.register("FriendDetailsQuery", c, this::friendDetailsQuery);
        server.register("GetIP.aspx", AppServer.Crypto.PLAIN, this::ip);
    }

    // ---- state for tests and other ports ----

    public synchronized Account account(int userId) {
        return accounts.get(userId);
    }

    public synchronized Account accountByEmail(String email) {
        for (Account account : accounts.values()) {
            if (account.email.equalsIgnoreCase(email)) return account;
        }
        return null;
    }

    public synchronized Account accountByNickname(String nickname) {
        for (Account account : accounts.values()) {
            if (account.nickname.equalsIgnoreCase(nickname)) return account;
        }
        return null;
    }

    public synchronized Account accountByPhone(String phone) {
        for (Account account : accounts.values()) {
            if (account.phone.equals(phone)) return account;
        }
        return null;
    }

    public synchronized Account accountByOpenId(String openId, int type) {
        for (Account account : accounts.values()) {
            if (account.openId.equals(openId) && account.openIdType == type) return account;
        }
        return null;
    }

    public synchronized Account addEmailAccount(String email, String password, String nickname) {
        Account account = newAccount(nickname);
        account.email = email;
        account.password = password;
        return account;
    }

    public synchronized Account addPhoneAccount(String phone) {
        Account account = newAccount("");
        account.phone = phone;
        account.password = digits(6);
        return account;
    }

    public synchronized Account addAuthorizedAccount(String openId, int type) {
        Account account = newAccount("");
        account.openId = openId;
        account.openIdType = type;
        return account;
    }

    /** The last code mailed to the address (any type); null if none. */
    public synchronized String lastEmailCode(String email) {
        return lastEmailCodes.get(email);
    }

    /**
     * Mails a new code to the address for a purpose (its key beside the sign-up type 1 and the
     * reset type 2, e.g. "PaypalBind1") and returns it.
     */
    public synchronized String mailCode(String email, String purpose) {
        String code = digits(6);
        emailCodes.put(email + "/" + purpose, code);
        lastEmailCodes.put(email, code);
        return code;
    }

    /**
     * Whether the number is the code mailed to the address for the purpose (an app that keeps the
     * code as a number sends it without its leading zeros); a right code is used up.
     */
    public synchronized boolean useMailedCode(String email, String purpose, long code) {
        String mailed = emailCodes.get(email + "/" + purpose);
        if (mailed == null || Long.parseLong(mailed) != code) {
            return false;
        }
        emailCodes.remove(email + "/" + purpose);
        return true;
    }

    /** The last code texted to the number (as the app writes it, e.g. "(+86)13800000000"). */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Makes the two users friends; the user gives the friend the remark. */
    public synchronized void addFriend(int userId, int friendId, String remark) {
        String now = now();
        accounts.get(userId).friends.put(friendId, new String[]{remark, now});
        Account friend = accounts.get(friendId);
        if (!friend.friends.containsKey(userId)) {
            friend.friends.put(userId, new String[]{"", now});
        }
    }

    public synchronized void removeFriend(int userId, int friendId) {
        accounts.get(userId).friends.remove(friendId);
        accounts.get(friendId).friends.remove(userId);
    }

    /** The invitation code that InvitationDetailQuery gives this device. */
    public synchronized void setDeviceInvitation(String deviceUuid, String code) {
        deviceInvitations.put(deviceUuid, code);
    }

    /** The reports sent to ChannelDeviceIncrease, InvitationDetailModify or AdvertSendIncrease. */
    public synchronized List<MessageLite> reports(String port) {
        List<MessageLite> list = reports.get(port);
        return list == null ? new ArrayList<MessageLite>() : new ArrayList<>(list);
    }

    private Account newAccount(String nickname) {
        Account account = new Account(nextUserId++, UUID.randomUUID().toString().replace("-", ""));
        account.nickname = nickname.isEmpty() ? "User" + account.userId : nickname;
        accounts.put(account.userId, account);
        // The IM stand-in signs in only the accounts that the server has handed a token.
        StandInHub.registerAccount("" + account.userId, account.imToken);
        return account;
    }

    private String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date());
    }

    /** 214 while a forced update is set, else the account's refusal code (0 = may sign in). */
    private int refusal(Account account) {
        return server.core.forceUpdate() ? 214 : account.refusalCode;
    }

    private int userOf(int requested, AppServer.Call call) {
        return requested != 0 ? requested : call.loginState;
    }

    // ---- email ----

    private synchronized byte[] emailAndDeviceCheck(AppServer.Call call) throws Exception {
        EmailAndDeviceCheckRequest request = EmailAndDeviceCheckRequest.parseFrom(call.body);
        CodeResponse.Builder answer = CodeResponse.newBuilder().setCode(100);
        if (accountByEmail(request.getEmail()) != null) {
            answer.setStatus(1).setMessage("This email is already registered");
        }
        return answer.build().toByteArray();
    }

    /** Type 1 is for signing up (the address must be new), 2 for a password reset (it must be known). */
    private synchronized byte[] sendEmailCode(AppServer.Call call) throws Exception {
        SendCodeRequest request = SendCodeRequest.parseFrom(call.body);
        SendCodeResponse.Builder answer = SendCodeResponse.newBuilder();
        boolean known = accountByEmail(request.getEmail()) != null;
        if (request.getType() == 1 && known) {
            return answer.setCode(201).setMessage("This email is already registered").build().toByteArray();
        }
        if (request.getType() != 1 && !known) {
            return answer.setCode(201).setMessage("This email is not registered").build().toByteArray();
        }
        mailCode(request.getEmail(), "" + request.getType());
        return answer.setCode(100).build().toByteArray();
    }

    private synchronized byte[] authCodeCheck(AppServer.Call call) throws Exception {
        AuthCodeCheckRequest request = AuthCodeCheckRequest.parseFrom(call.body);
        String code = emailCodes.get(request.getEmail() + "/" + request.getType());
        if (code == null || !code.equals(request.getVerifyCode())) {
            return CheckResponse.newBuilder().setCode(201).setMessage("Wrong verification code").build().toByteArray();
        }
        if (request.getType() == 1) {
            verifiedEmails.add(request.getEmail());
        }
        return CheckResponse.newBuilder().setCode(100).build().toByteArray();
    }

    /** Signs up an address whose code was checked; status carries the new user id. */
    private synchronized byte[] emailRegister(AppServer.Call call) throws Exception {
        EmailRegisterProtos.Request request = EmailRegisterProtos.Request.parseFrom(call.body);
        VerifyResponse.Builder answer = VerifyResponse.newBuilder();
        if (accountByEmail(request.getAccount()) != null) {
            return answer.setCode(201).setMessage("This email is already registered").build().toByteArray();
        }
        if (!verifiedEmails.remove(request.getAccount())) {
            return answer.setCode(202).setMessage("The email is not verified").build().toByteArray();
        }
        emailCodes.remove(request.getAccount() + "/1");
        Account account = addEmailAccount(request.getAccount(), request.getPassword(), request.getNickname());
        account.invitation = request.getExtra();
        account.deviceId = request.getDeviceId();
        account.city = request.getCity();
        account.address = request.getAddress();
        account.latitude = request.getLatitude();
        account.longitude = request.getLongitude();
        return answer.setCode(100).setStatus("" + account.userId).build().toByteArray();
    }

    private synchronized byte[] emailLogin(AppServer.Call call) throws Exception {
        EmailLoginProtos.Request request = EmailLoginProtos.Request.parseFrom(call.body);
        AccountResponse.Builder answer = AccountResponse.newBuilder();
        Account account = accountByEmail(request.getAccount());
        if (account == null) {
            return answer.setCode(210).setMessage("This email is not registered").build().toByteArray();
        }
        if (!account.password.equals(request.getPassword())) {
            return answer.setCode(217).setMessage("Wrong password").build().toByteArray();
        }
        int refusal = refusal(account);
        if (refusal != 0) {
            return answer.setCode(refusal).setMessage(account.refusalMessage)
                    .setUpdateUrl(server.core.downloadUrl()).build().toByteArray();
        }
        return answer.setCode(100).setUserId(account.userId).setNimToken(account.imToken)
                .setPerfectInfoFlag(account.gender == 0 ? 0 : 1).build().toByteArray();
    }

    private synchronized byte[] emailExist(AppServer.Call call) throws Exception {
        EmailExistRequest request = EmailExistRequest.parseFrom(call.body);
        ResetStep1Response.Builder answer = ResetStep1Response.newBuilder().setCode(100);
        if (accountByEmail(request.getEmail()) != null) {
            answer.setStatus(1);
        } else {
            answer.setStatus(0).setTip("This email is not registered");
        }
        return answer.build().toByteArray();
    }

    /** Sets a new password with the reset code (type 2); the old password no longer signs in. */
    private synchronized byte[] modifyPassword(AppServer.Call call) throws Exception {
        ModifyPasswordRequest request = ModifyPasswordRequest.parseFrom(call.body);
        ResetPasswordProto.ResetPasswordResponse.Builder answer = ResetPasswordProto.ResetPasswordResponse.newBuilder();
        Account account = accountByEmail(request.getEmail());
        if (account == null) {
            return answer.setResultCode(201).setResultMessage("This email is not registered").build().toByteArray();
        }
        String key = request.getEmail() + "/2";
        if (!request.getAuthCode().equals(emailCodes.get(key))) {
            return answer.setResultCode(202).setResultMessage("Wrong verification code").build().toByteArray();
        }
        emailCodes.remove(key);
        account.password = request.getPassword();
        return answer.setResultCode(100).build().toByteArray();
    }

    // ---- phone ----

    /** No answer message is named yet: CodeResponse, status 1 = the number has an account. */
    private synchronized byte[] phoneExist(AppServer.Call call) throws Exception {
        PhoneExist.PhoneExistRequest request = PhoneExist.PhoneExistRequest.parseFrom(call.body);
        return CodeResponse.newBuilder().setCode(100)
                .setStatus(accountByPhone(request.getPhoneNumber()) != null ? 1 : 0).build().toByteArray();
    }

    /** Texts a 4-digit code (the length the app accepts); no answer message is named yet: CheckResponse. */
    private synchronized byte[] authCodeMake(AppServer.Call call) throws Exception {
        AuthCode.AuthCodeRequest request = AuthCode.AuthCodeRequest.parseFrom(call.body);
        smsCodes.put(request.getPhoneNumber(), digits(4));
        return CheckResponse.newBuilder().setCode(100).build().toByteArray();
    }

    /**
     * Signs up a number with the texted code (verifyCode); the answer's verifyCode is the login
     * code the app then signs in with, status the new user id.
     */
    private synchronized byte[] phoneRegister(AppServer.Call call) throws Exception {
        PhoneRegisterProtos.Request request = PhoneRegisterProtos.Request.parseFrom(call.body);
        PhoneRegister.PhoneRegisterResponse.Builder answer = PhoneRegister.PhoneRegisterResponse.newBuilder();
        if (accountByPhone(request.getPhone()) != null) {
            return answer.setCode(201).setMessage("This number is already registered").build().toByteArray();
        }
        String code = smsCodes.get(request.getPhone());
        if (code == null || !code.equals(request.getVerifyCode())) {
            return answer.setCode(202).setMessage("Wrong verification code").build().toByteArray();
        }
        Account account = addPhoneAccount(request.getPhone());
        account.invitation = request.getInviteCode();
        account.deviceId = request.getDeviceId();
        account.city = request.getCity();
        account.address = request.getAddress();
        account.latitude = request.getLatitude();
        account.longitude = request.getLongitude();
        return answer.setCode(100).setStatus("" + account.userId).setVerifyCode(account.password)
                .build().toByteArray();
    }

    /** Signs in with the texted code or the login code, in verifyCode or password. */
    private synchronized byte[] phoneLogin(AppServer.Call call) throws Exception {
        PhoneLoginProtos.Request request = PhoneLoginProtos.Request.parseFrom(call.body);
        PhoneLogin.LoginResponse.Builder answer = PhoneLogin.LoginResponse.newBuilder();
        Account account = accountByPhone(request.getPhone());
        if (account == null) {
            return answer.setCode(210).setMessage("This number is not registered").build().toByteArray();
        }
        if (!phoneCodeMatches(account, request.getVerifyCode()) && !phoneCodeMatches(account, request.getPassword())) {
            return answer.setCode(201).setMessage("Wrong verification code").build().toByteArray();
        }
        int refusal = refusal(account);
        if (refusal != 0) {
            return answer.setCode(refusal).setMessage(account.refusalMessage)
                    .setForceUpdateUrl(server.core.downloadUrl()).build().toByteArray();
        }
        return answer.setCode(100).setUserId(account.userId).setToken(account.imToken)
                .setProfileStatus(account.gender == 0 ? 0 : 1).build().toByteArray();
    }

    private boolean phoneCodeMatches(Account account, String code) {
        return !code.isEmpty() && (code.equals(account.password) || code.equals(smsCodes.get(account.phone)));
    }

    // ---- third party ----

    private synchronized byte[] authorizeUserExist(AppServer.Call call) throws Exception {
        AuthorizeUserExist.AuthorizeUserExistRequest request = AuthorizeUserExist.AuthorizeUserExistRequest.parseFrom(call.body);
        return AuthorizeQuery.Response.newBuilder().setResultCode(100)
                .setState(accountByOpenId(request.getOpenId(), request.getType()) != null ? 1 : 0).build().toByteArray();
    }

    /** Signs up an openId of a platform; the password slot keeps the platform token; userInfo is the user id. */
    private synchronized byte[] authorizeUserRegister(AppServer.Call call) throws Exception {
        AuthorizeUserRegisterProtos.Request request = AuthorizeUserRegisterProtos.Request.parseFrom(call.body);
        AuthorizeRegister.Response.Builder answer = AuthorizeRegister.Response.newBuilder();
        if (accountByOpenId(request.getAccount(), request.getPlatform()) != null) {
            return answer.setResultCode(201).setResultText("This account is already registered").build().toByteArray();
        }
        Account account = addAuthorizedAccount(request.getAccount(), request.getPlatform());
        account.password = request.getPassword();
        account.invitation = request.getExtra();
        account.deviceId = request.getDeviceId();
        account.city = request.getCity();
        account.address = request.getAddress();
        account.latitude = request.getLatitude();
        account.longitude = request.getLongitude();
        return answer.setResultCode(100).setUserInfo("" + account.userId).build().toByteArray();
    }

    /** profileData carries the IM token; loginFlag 0 = the gender is not chosen yet. */
    private synchronized byte[] authorizeUserLogin(AppServer.Call call) throws Exception {
        AuthorizeUserLoginProtos.AuthorizeUserLoginRequest request = AuthorizeUserLoginProtos.AuthorizeUserLoginRequest.parseFrom(call.body);
        AuthorizeLogin.Response.Builder answer = AuthorizeLogin.Response.newBuilder();
        Account account = accountByOpenId(request.getAccount(), request.getType());
        if (account == null) {
            return answer.setResultCode(210).setResultText("This account is not registered").build().toByteArray();
        }
        int refusal = refusal(account);
        if (refusal != 0) {
            return answer.setResultCode(refusal).setResultText(account.refusalMessage)
                    .setUpdateInfo(server.core.downloadUrl()).build().toByteArray();
        }
        return answer.setResultCode(100).setUserId(account.userId).setProfileData(account.imToken)
                .setLoginFlag(account.gender == 0 ? 0 : 1).build().toByteArray();
    }

    // ---- device ----

    private synchronized byte[] invitationDetailQuery(AppServer.Call call) throws Exception {
        InvitationDetail.InvitationDetailRequest request = InvitationDetail.InvitationDetailRequest.parseFrom(call.body);
        String code = deviceInvitations.get(request.getDeviceUuid());
        return InvitationDetail.SubmitResponse.newBuilder().setCode(100).setInvitationCode(code == null ? "" : code)
                .build().toByteArray();
    }

    private synchronized byte[] appDownloadUrlQuery(AppServer.Call call) throws Exception {
        AppDownloadUrlRequest.parseFrom(call.body);
        return LoginProto.LoginResult.newBuilder().setResultCode(100).setUpdateInfo(server.core.downloadUrl())
                .build().toByteArray();
    }

    /** Keeps the report; ChannelDeviceIncrease has no answer message named yet: CheckResponse. */
    private synchronized byte[] report(AppServer.Call call) throws Exception {
        MessageLite report;
        MessageLite answer;
        if ("ChannelDeviceIncrease".equals(call.port)) {
            report = ChannelDeviceIncrease.Request.parseFrom(call.body);
            answer = CheckResponse.newBuilder().setCode(100).build();
        } else if ("InvitationDetailModify".equals(call.port)) {
            report = InvitationDetailModifyProto.InvitationModify.parseFrom(call.body);
            answer = InvitationDetailModifyProto.InvitationModifyResponse.newBuilder().setResultCode(100).build();
        } else {
            report = AdvertProtos.AdvertSendIncreaseRequest.parseFrom(call.body);
            answer = AdvertProtos.AdvertSendIncreaseResponse.newBuilder().setResultCode(100).build();
        }
        List<MessageLite> list = reports.get(call.port);
        if (list == null) {
            list = new ArrayList<>();
            reports.put(call.port, list);
        }
        list.add(report);
        return answer.toByteArray();
    }

    private byte[] ip(AppServer.Call call) throws Exception {
        return call.remoteAddress.getBytes("UTF-8");
    }

    // ---- profile ----

    /** Sets the gender (1 male, 2 female); any other value is the one-byte gender error '9'. */
    private synchronized byte[] perfectInfoModify(AppServer.Call call) throws Exception {
        PerfectInfoRequest request = PerfectInfoRequest.parseFrom(call.body);
        if (request.getGender() != 1 && request.getGender() != 2) {
            return new byte[]{'9'};
        }
        Account account = accounts.get(userOf(request.getMemberId(), call));
        if (account == null) {
            return CheckResponse.newBuilder().setCode(201).setMessage("No such user").build().toByteArray();
        }
        account.gender = request.getGender();
        return CheckResponse.newBuilder().setCode(100).build().toByteArray();
    }

    private synchronized byte[] iconImageModify(AppServer.Call call) throws Exception {
        IconImageModify.Request request = IconImageModify.Request.parseFrom(call.body);
        Account account = accounts.get(userOf(request.getLoginState(), call));
        if (account == null) {
            return IconImageModify.Response.newBuilder().setResultCode(201).build().toByteArray();
        }
        account.iconImage1 = request.getIconImage1();
        account.iconImage2 = request.getIconImage2();
        return IconImageModify.Response.newBuilder().setResultCode(100).build().toByteArray();
    }

    /** Stores the place (coordinates are degrees x 1e6 as text); the answer is empty. */
    private synchronized byte[] countryInfoUpdate(AppServer.Call call) throws Exception {
        CountryInfoProtos.LocationProto request = CountryInfoProtos.LocationProto.parseFrom(call.body);
        Account account = accounts.get(userOf(request.getLoginState(), call));
        if (account != null) {
            account.countryCode = request.getCountryCode();
            account.city = request.getCity();
            account.longitude = request.getLongitude();
            account.latitude = request.getLatitude();
        }
        return CountryInfoProtos.ResponseProto.newBuilder().build().toByteArray();
    }

    // ---- friends ----

    private synchronized byte[] friendPull(AppServer.Call call) throws Exception {
        FriendPullProto.Request request = FriendPullProto.Request.parseFrom(call.body);
        Account account = accounts.get(userOf(request.getUserId(), call));
        FriendPullProto.Response.Builder answer = FriendPullProto.Response.newBuilder();
        if (account == null) {
            return answer.setResultCode(201).build().toByteArray();
        }
        for (Map.Entry<Integer, String[]> link : account.friends.entrySet()) {
            Account friend = accounts.get(link.getKey());
            answer.addFriends(FriendPullProto.FriendEntry.newBuilder().setUserId(friend.userId)
                    .setNickname(friend.nickname).setAvatarUrl(friend.iconImage2).setRemark(link.getValue()[0])
                    .setSignature(friend.signature).setUpdateTime(link.getValue()[1]));
        }
        return answer.setResultCode(100).build().toByteArray();
    }

    private synchronized byte[] friendDetailsQuery(AppServer.Call call) throws Exception {
        FriendDetailsQueryProto.Request request = FriendDetailsQueryProto.Request.parseFrom(call.body);
        Account account = accounts.get(userOf(request.getUserId(), call));
        Account friend = accounts.get(request.getFriendId());
        FriendDetailsQueryProto.Response.Builder answer = FriendDetailsQueryProto.Response.newBuilder();
        if (account == null || friend == null) {
            return answer.setResultCode(201).build().toByteArray();
        }
        String[] link = account.friends.get(friend.userId);
        return answer.setResultCode(100).setNickname(friend.nickname).setAvatarUrl(friend.iconImage2)
                .setRemark(link == null ? "" : link[0]).build().toByteArray();
    }
}
