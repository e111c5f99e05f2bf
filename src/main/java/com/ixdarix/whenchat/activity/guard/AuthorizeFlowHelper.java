/*
 * Drives a third-party sign-in from the device id lookup to the next screen. start shows the
 * spinner and asks DeviceUtils for a device id, and the listener objects created here receive each
 * asynchronous result while the package-private methods read and write the shared fields openId,
 * type, token, params and entity. startAuthorize runs the platform login, queryAuthorizeExist asks
 * the server whether the account exists, sendInvitationQuery finds an invitation code before
 * submitAuthorize registers, and verifyAuthorize sends the sign-in device-info request. Replies
 * end in goToLogin, showMessage, goToPerfectGender or goToMainFrame, which open no screen once
 * markCancelled has run.
 */
package com.ixdarix.whenchat.activity.guard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.socialize.UMShareAPI;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.LocationInfo;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.entity.account.AuthorizeUserRegisterRequest;
import com.ixdarix.whenchat.entity.account.DeviceInfoRequest;
import com.ixdarix.whenchat.entity.account.InvitationInfoReader;
import com.ixdarix.whenchat.network.EncryptedByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.network.RetryPolicyConfig;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.InvitationUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import proto.AuthorizeUserExist.AuthorizeUserExistRequest;
import proto.InvitationDetail.InvitationDetailRequest;

public class AuthorizeFlowHelper {

    Context context;
    private FlowListener callback;
    private RequestQueue requestQueue;

    private ThirdPartyLogin thirdPartyLogin;
    private UMShareAPI shareApi;
    /**
     * Sign-in platform passed straight through to ThirdPartyLogin.login.
     */
    private com.umeng.socialize.bean.SHARE_MEDIA platform;

    /**
     * Set true by the openId constructor; the platform constructor leaves it false.
     */
    boolean authorizing = false;
    /**
     * Chooses loginFlag in verifyAuthorize: true sends "No" and false sends "Yes". The platform
     * constructor keeps true and the openId constructor sets false.
     */
    boolean newUser = true;
    int type;
    String openId;
    String token;
    /**
     * submitAuthorize reads the nickname from these values through ThirdPartyLogin.getNickname for
     * the current type.
     */
    Map<String, String> params;
    String deviceId;
    /**
     * Location attached to the registration request in submitAuthorize through setLocation.
     */
    LocationInfo entity;

    private boolean cancelled = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this helper, so the
     * helper must be constructed on a looper thread such as the main thread.
     */
    Handler handler = new Handler();
    int retryCount = 3;

    /**
     * Shared setup for both public constructors; every request this helper sends goes on the queue
     * taken from RequestManager.getInstance for this context.
     */
    private AuthorizeFlowHelper(Context _context, FlowListener _callback) {
        context = _context;
        callback = _callback;
        requestQueue = RequestManager.getInstance(_context).getRequestQueue();
    }

    /**
     * For a sign-in through the given platform: shareApi and platform are used only by
     * startAuthorize, and openId and type stay unset here.
     */
    public AuthorizeFlowHelper(Context _context, UMShareAPI _shareApi, com.umeng.socialize.bean.SHARE_MEDIA _platform, FlowListener _callback) {
        this(_context, _callback);
        shareApi = _shareApi;
        platform = _platform;
        newUser = true;
    }

    /**
     * For an account whose openId and type are already known, so no share API or platform is kept;
     * newUser false makes verifyAuthorize send loginFlag "Yes".
     */
    public AuthorizeFlowHelper(Context _context, int _type, String _openId, FlowListener _callback) {
        this(_context, _callback);
        type = _type;
        openId = _openId;
        newUser = false;
        authorizing = true;
    }

    /**
     * The spinner goes up before the asynchronous device id lookup, so progress shows while it
     * runs.
     */
    public void start() {
        showLoading();
        requestDeviceId();
    }

    final void requestDeviceId() {
        // Constant switch value; the case below never runs.
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        DeviceUtils.requestDeviceId(context, new DeviceIdListener(this));
    }

    final void startAuthorize() {
        // Constant switch value; the case below never runs.
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        // A new ThirdPartyLogin is made on each call, and the field keeps the latest one reachable
        // while the platform login is pending.
        thirdPartyLogin = new ThirdPartyLogin(context, shareApi, new AuthResultListener(this));
        thirdPartyLogin.login(platform);
    }

    final void queryAuthorizeExist() {
        // Constant switch value; the case below never runs.
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        showLoading();
        AuthorizeUserExistRequest.Builder builder = AuthorizeUserExistRequest.newBuilder();
        // openId and type must already be set when this runs.
        builder.setOpenId(openId).setType(type);

        AuthorizeUserExistRequest request = builder.build();
        // The retry argument is null here, unlike submitAuthorize and verifyAuthorize, which pass
        // an explicit RetryPolicyConfig.
        EncryptedByteRequest byteRequest = new EncryptedByteRequest(Request.Method.POST, BaseRequest.buildUrl("AuthorizeUserExist"), new AuthorizeExistResponseListener(this), new AuthorizeExistErrorListener(this), null);
        AppLogger.info(request.toString());
        // The body is the protobuf encoding of the request; the log line above prints only its
        // text form.
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    final void sendInvitationQuery() {
        // Only a first registration looks for an invitation; once isFirstRegistKey is false (it
        // defaults to true when unset), registration goes ahead with an empty code.
        if (!PreferenceUtils.getBoolean(context, PrefKeys.isFirstRegistKey, true)) {
            submitAuthorize("");
            return;
        }
        // The saved invitation comes first; a null reader or an empty code falls through to the
        // next source.
        InvitationInfoReader invitationInfo = InvitationInfoReader.loadInvitation(context);
        String inviteCode = invitationInfo == null ? "" : invitationInfo.invitationCode;
        if (!StringUtils.isEmpty(inviteCode)) {
            submitAuthorize(inviteCode);
            return;
        }
        // Next comes InvitationUtils.readInvitation, with every "whenchat" removed from the
        // content, so "whenchatXY" becomes "XY".
        String invitationContent = InvitationUtils.readInvitation();
        if (!StringUtils.isEmpty(invitationContent)) {
            submitAuthorize(invitationContent.replace("whenchat", ""));
            return;
        }

        // Only when no local code exists does the server lookup by device UUID run; its response
        // listeners take over, so this method registers nothing on this path.
        InvitationDetailRequest.Builder builder = InvitationDetailRequest.newBuilder();
        builder.setDeviceUuid(DeviceUtils.getDeviceUuid());
        InvitationDetailRequest request = builder.build();
        EncryptedByteRequest byteRequest = new EncryptedByteRequest(Request.Method.POST, BaseRequest.buildUrl("InvitationDetailQuery"), new AuthorizeInvitationResponseListener(this), new AuthorizeInvitationErrorListener(this), null);
        AppLogger.info(request.toString());
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    void submitAuthorize(String invitation) {
        // Constant switch value; the case below never runs.
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        showLoading();
        // The nickname comes from params for the current type, so params and type must be set
        // before this runs.
        String name = ThirdPartyLogin.getNickname(type, params);
        deviceId = ThirdPartyLogin.getIconUrl(type, params);

        AuthorizeUserRegisterRequest request = new AuthorizeUserRegisterRequest(context, openId, type, name, deviceId, token);
        // An empty string means no invitation.
        request.extra = invitation;
        request.setLocation(entity);

        EncryptedByteRequest byteRequest = new EncryptedByteRequest(Request.Method.POST, request.getUrl(), new AuthorizeRegisterResponseListener(this, request), new AuthorizeRegisterErrorListener(this, request), new RetryPolicyConfig(20 * 1000, 0, 1.0F));
        byteRequest.setBody(request.getBody());
        requestQueue.add(byteRequest);
    }

    final void verifyAuthorize() {
        // Constant switch value; the case below never runs.
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        showLoading();
        // An invalid id for this type ends the flow with a long toast and a return to the login
        // screen, and no request is sent.
        if (!ThirdPartyLogin.isValidLoginId(type, openId)) {
            ToastUtils.show(context, R.string.wc_authorize_fail, Toast.LENGTH_LONG);
            goToLogin();
            return;
        }
        DeviceInfoRequest request = new DeviceInfoRequest(context, openId, type, token);
        request.loginFlag = newUser ? "No" : "Yes";

        EncryptedByteRequest byteRequest = new EncryptedByteRequest(Request.Method.POST, request.getUrl(), new AuthorizeLoginResponseListener(this, request), new AuthorizeLoginErrorListener(this, request), new RetryPolicyConfig(20 * 1000, 0, 1.0F));
        byteRequest.setBody(request.getBody());
        requestQueue.add(byteRequest);
    }

    /**
     * The spinner is hidden even after cancellation; only the screen switch is skipped.
     */
    final void goToLogin() {
        hideLoading();
        if (cancelled) return;
        LoginActivity.startWithAlert(context, null, null, null);
    }

    /**
     * Unlike goToLogin, this leaves the spinner as it is.
     */
    final void showMessage(String type, String message, String url) {
        if (cancelled) return;
        LoginActivity.startWithAlert(context, type, message, url);
    }

    /**
     * context must be an Activity, because it is cast so the current screen can be finished after
     * the gender screen starts; the member id travels under PrefKeys.memberIdKey.
     */
    void goToPerfectGender(int memberId) {
        if (cancelled) return;
        Intent intent = new Intent(context, PerfectGenderActivity.class);
        intent.putExtra(PrefKeys.memberIdKey, memberId);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    final void goToMainFrame() {
        if (cancelled) return;
        Intent intent = new Intent(context, MainFrameActivity.class);
        // Together these flags start the main frame in a cleared task, so Back does not lead to
        // the sign-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Records cancellation: pending requests keep running, but their replies open no screen.
     */
    public void markCancelled() {
        cancelled = true;
    }

    /**
     * With a null callback, both loading calls do nothing.
     */
    public void showLoading() {
        if (callback != null) callback.showLoading();
    }

    public void hideLoading() {
        if (callback != null) callback.hideLoading();
    }

    /**
     * Implemented by the host to show or hide a spinner. start, queryAuthorizeExist,
     * submitAuthorize and verifyAuthorize each call showLoading, so it can arrive several times
     * before a single hideLoading.
     */
    public interface FlowListener {
        void showLoading();

        void hideLoading();
    }
}
