/*
 * Drives phone sign-in, registering the number first when it is not yet verified. start shows the
 * spinner and requests a device id; LoginDeviceIdCallback stores it and posts
 * PhoneDeviceIdRetryTask on handler, and the location result then reaches sendInvitationQuery
 * through LocationCallback and LocationInfoCallback, which writes entity. sendInvitationQuery
 * picks an invitation code and calls registerPhone, and loginPhone sends the sign-in whose reply
 * VerifySuccessListener or VerifyErrorListener handles. Navigation and screen changes are skipped
 * once markCancelled has run, and the static helpers check phone and code strings.
 */
package com.ixdarix.whenchat.activity.guard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.LocationInfo;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.entity.account.InvitationInfoReader;
import com.ixdarix.whenchat.entity.account.PhoneLoginRequest;
import com.ixdarix.whenchat.entity.account.PhoneRegisterRequest;
import com.ixdarix.whenchat.network.EncryptedByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.network.RetryPolicyConfig;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.InvitationUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.CommonDialog;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import proto.InvitationDetail.InvitationDetailRequest;

public class LoginFlowHelper {

    Context context;
    private FlowListener callback;
    private RequestQueue requestQueue;

    /**
     * Empty by default; both constructors overwrite it, and the register and login requests send
     * it as given.
     */
    private String phone = "";
    /**
     * Stays empty on the code-based entry, yet loginPhone still passes it.
     */
    private String smsCode = "";
    /**
     * Sent by loginPhone in both modes; the SMS entry leaves it empty.
     */
    String code = "";
    int mode;
    boolean verified;
    /**
     * Set by LocationInfoCallback before it calls sendInvitationQuery, so registerPhone can attach
     * it.
     */
    LocationInfo entity;
    /**
     * Written by LoginDeviceIdCallback with each lookup result.
     */
    String deviceId;

    private boolean cancelled = false;
    /**
     * Passed to LoginSessionHelper.nimLogin on success; only the code-based entry sets it true.
     */
    boolean autoLogin = false;
    /**
     * PhoneDeviceIdRetryTask is posted here. The no-argument Handler binds to the Looper of the
     * constructing thread, so the helper must be built on a looper thread such as the main thread.
     */
    Handler handler = new Handler();
    int requestCount = 3;

    /**
     * Shared by both public constructors; requests go on the RequestManager queue for this
     * context.
     */
    private LoginFlowHelper(Context _context, FlowListener _callback) {
        context = _context;
        callback = _callback;
        requestQueue = RequestManager.getInstance(_context).getRequestQueue();
    }

    /**
     * Code-based entry. The account counts as verified, so after the device id is known it goes
     * straight to loginPhone with mode 2 and skips location and invitation.
     */
    public LoginFlowHelper(Context _context, String _phone, String _code, FlowListener _callback) {
        this(_context, _callback);
        phone = _phone;
        code = _code;
        mode = PhoneLoginRequest.TYPE_PASSWORD;
        verified = true;
        autoLogin = true;
    }

    /**
     * SMS-code entry. When _verified is false, the flow registers the account first through
     * registerPhone, and the success listener then switches to mode 2.
     */
    public LoginFlowHelper(Context _context, String _phone, String _smsCode, boolean _verified, FlowListener _callback) {
        this(_context, _callback);
        phone = _phone;
        smsCode = _smsCode;
        mode = PhoneLoginRequest.TYPE_SMS_CODE;
        verified = _verified;
    }

    public void start() {
        showLoading();
        requestDeviceId();
    }

    /**
     * Each call starts an asynchronous lookup. PhoneDeviceIdRetryTask calls this again while
     * requestCount allows.
     */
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
        // A new callback is made on each call, so a late result from an earlier lookup still
        // overwrites deviceId.
        DeviceUtils.requestDeviceId(context, new LoginDeviceIdCallback(this));
    }

    final void sendInvitationQuery() {
        // A registration that is not the first (isFirstRegistKey false, default true) seeks no
        // invitation and registers with an empty code.
        if (!PreferenceUtils.getBoolean(context, PrefKeys.isFirstRegistKey, true)) {
            registerPhone("");
            return;
        }
        // The saved invitation code comes first; a null reader or an empty code falls through.
        InvitationInfoReader invitationInfo = InvitationInfoReader.loadInvitation(context);
        String inviteCode = invitationInfo == null ? "" : invitationInfo.invitationCode;
        if (!StringUtils.isEmpty(inviteCode)) {
            registerPhone(inviteCode);
            return;
        }
        // Next comes the content from InvitationUtils with every "whenchat" removed, so
        // "whenchatXY" gives "XY".
        String invitationContent = InvitationUtils.readInvitation();
        if (!StringUtils.isEmpty(invitationContent)) {
            registerPhone(invitationContent.replace("whenchat", ""));
            return;
        }

        // Only when no local code exists does the server lookup by device UUID run;
        // PhoneInvitationResponseListener and PhoneInvitationErrorListener take over, so nothing
        // registers here on this path.
        InvitationDetailRequest.Builder builder = InvitationDetailRequest.newBuilder();
        builder.setDeviceUuid(DeviceUtils.getDeviceUuid());
        InvitationDetailRequest request = builder.build();
        EncryptedByteRequest byteRequest = new EncryptedByteRequest(Request.Method.POST, BaseRequest.buildUrl("InvitationDetailQuery"), new PhoneInvitationResponseListener(this), new PhoneInvitationErrorListener(this), null);
        AppLogger.info(request.toString());
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    final void registerPhone(String invitation) {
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
        // The typed SMS code goes in the request's verify-code slot (the request reads the device
        // id itself).
        PhoneRegisterRequest request = new PhoneRegisterRequest(context, phone, "", smsCode);
        // An empty string means no invitation.
        request.inviteCode = invitation;
        request.setLocation(entity);

        EncryptedByteRequest byteRequest = new EncryptedByteRequest(Request.Method.POST, request.getUrl(), new PhoneRegisterResponseListener(this, request), new PhoneRegisterErrorListener(this, request), new RetryPolicyConfig(20 * 1000, 0, 1.0F));
        byteRequest.setBody(request.getBody());
        requestQueue.add(byteRequest);
    }

    final void loginPhone() {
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
        // Mode 1 (TYPE_SMS_CODE) signs in with the typed SMS code, sent as the verify code; mode 2
        // (TYPE_PASSWORD) with the login code the server gave at registration, sent as the password.
        PhoneLoginRequest request = new PhoneLoginRequest(context, phone, "", code, mode, smsCode);

        EncryptedByteRequest byteRequest = new EncryptedByteRequest(Request.Method.POST, request.getUrl(), new VerifySuccessListener(this, request), new VerifyErrorListener(this, request), new RetryPolicyConfig(20 * 1000, 0, 1.0F));
        byteRequest.setBody(request.getBody());
        requestQueue.add(byteRequest);
    }

    /**
     * On PhoneLoginActivity the user stays on that screen with only the spinner hidden; elsewhere
     * the login screen opens with no alert.
     */
    final void goToLogin() {
        hideLoading();
        if (cancelled) return;
        if (!(context instanceof PhoneLoginActivity)) LoginActivity.startWithAlert(context, null, null, null);
    }

    /**
     * PhoneLoginActivity shows the message in place: "Dialog" as a dialog that outside taps do not
     * close, and "Toast" or any other type as a toast; only "ForceUpdate" leaves for LoginActivity
     * with the URL. Other hosts hand all three values to LoginActivity.startWithAlert. The spinner
     * is not touched.
     */
    final void showMessage(String type, String message, String url) {
        if (cancelled) return;
        if (context instanceof PhoneLoginActivity) {
            if (type == "Dialog") {
                CommonDialog commonDialog = new CommonDialog(context).setMessage(message).setRightButton(R.string.wc_i_know, null);
                commonDialog.setCanceledOnTouchOutside(false);
                commonDialog.show();
            } else if (type == "ForceUpdate") {
                LoginActivity.startWithAlert(context, type, message, url);
            } else {
                ToastUtils.show(context, message);
            }
        } else {
            LoginActivity.startWithAlert(context, type, message, url);
        }
    }

    /**
     * context must be an Activity, because it is cast so the current screen can be finished after
     * the gender screen starts.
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
        // CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Only sets the cancelled flag, so that a late reply opens no screen; hideLoading hides the
     * spinner.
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
     * showLoading can arrive several times before one hideLoading, since start, registerPhone and
     * loginPhone each call it.
     */
    public interface FlowListener {
        void showLoading();

        void hideLoading();
    }

    /**
     * Accepts only the literal prefix "(+86)" followed by exactly eleven digits:
     * "(+86)12345678901" passes, while "12345678901" and "+8612345678901" fail, and null gives
     * false. The pattern is compiled on every call.
     */
    public static boolean isPhoneNumber(String phone) {
        if (phone != null) {
            Pattern pattern = Pattern.compile("^\\(\\+86\\)[0-9]{11}$");
            return pattern.matcher(phone).matches();
        }
        return false;
    }

    /**
     * Whitespace counts as content, so " " is not empty; null gives false.
     */
    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    /**
     * Checks the length only: any four characters pass, such as "12ab", and null gives false.
     */
    public static boolean isVerifyCode(String code) {
        return code != null && code.length() == 4;
    }
}
