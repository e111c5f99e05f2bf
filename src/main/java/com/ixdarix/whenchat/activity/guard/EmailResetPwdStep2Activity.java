/*
 * Runs the second step of an email password reset. It takes the email from the launching intent
 * and sends a verification code to it as soon as the screen opens. The user can then ask for a new
 * code or submit the typed one for checking. Sending is split in two: sendVerifyCode only asks
 * DeviceUtils for a device id through ResetStep2ResultCallback, and sendEmailCode builds the
 * request from that id. Responses and errors of both network calls go to separate listener objects
 * that are each given this activity.
 */
package com.ixdarix.whenchat.activity.guard;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.network.EncryptedByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.KeyboardUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import proto.authcodecheck.AuthCodeCheckRequest;
import proto.sendemailcode.SendCodeRequest;
import proto.sendemailcode.SendCodeResponse;

/**
 * The type Email reset pwd step 2 activity.
 */
public class EmailResetPwdStep2Activity extends BaseActivity {

    View loadingView;
    private View backView;
    private TextView tipsText;
    TextView countdownText;
    View refreshCodeView;
    private EditText verifyCodeInput;
    private View nextView;

    private RequestQueue requestQueue;

    /**
     * Runs for 60 seconds and ticks once per second, so it gives 60 ticks. It is restarted every
     * time sendEmailCode sends a code.
     */
    CountDownTimer countDownTimer = new ResetStep2ResendTimer(this, 60000, 1000);
    Handler handler = new Handler();

    String email;
    String verifyCode;
    int retryLimit = 3;
    /**
     * When this is non-null and its code is 201, tapping the countdown shows its message instead
     * of requesting another code.
     */
    SendCodeResponse sendCodeResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        email = getIntent().getStringExtra(PrefKeys.emailKey);
        // Without an email there is nothing to send a code to, so the activity closes. The else
        // branch keeps the layout and views from being set up for a screen that is finishing.
        if (StringUtils.isEmpty(email)) finish();
        else {
            setContentView(R.layout.activity_email_reset_pwd_step2);
            requestQueue = RequestManager.getInstance(this).getRequestQueue();
            initViews();
            initData();
        }
    }

    private void initViews() {
        loadingView = findViewById(R.id.vLoading);
        backView = findViewById(R.id.vBack);
        tipsText = findViewById(R.id.tvTips1);
        countdownText = findViewById(R.id.tvCountdown);
        refreshCodeView = findViewById(R.id.vRefreshVerifyCode);
        verifyCodeInput = findViewById(R.id.etVerifyCode);
        nextView = findViewById(R.id.vNext);

        backView.setOnClickListener(this);
        countdownText.setOnClickListener(this);
        nextView.setOnClickListener(this);
    }

    private void initData() {
        // Puts the email into the tip string, which is then parsed as HTML so markup in the
        // resource is rendered.
        tipsText.setText(Html.fromHtml(String.format(getString(R.string.wc_email_register_verify_tips1), email)));
        // A code is requested right on open; the user does not need to tap anything first.
        sendVerifyCode();
    }

    @Override
    public void onClick(View view) {
        if (view == backView) {
            KeyboardUtils.hideKeyboard(view);
            finish();
        } else if (view == countdownText) {
            // A 201 response blocks resending: its server message is shown and no new request goes
            // out. Any other response, or none yet, triggers a fresh send.
            if (sendCodeResponse != null && sendCodeResponse.getCode() == 201)
                ToastUtils.show(this, sendCodeResponse.getMessage());
            else sendVerifyCode();
        } else if (view == nextView) {
            KeyboardUtils.hideKeyboard(view);
            verifyCode = verifyCodeInput.getText().toString();
            // Only an empty input is rejected here. Any non-empty text is sent to the server,
            // which judges whether it is valid.
            if (verifyCode.length() == 0)
                ToastUtils.show(context, R.string.wc_please_enter_verify_code);
            else checkAuthCode();
        }
    }

    @Override
    public void onBackPressed() {
        // While the loading view shows a request is pending, Back moves the whole task to the
        // background instead of finishing this screen.
        if (loadingView.getVisibility() == View.VISIBLE) moveTaskToBack(true);
        else super.onBackPressed();
    }

    final void sendVerifyCode() {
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
        // No request is made at this point. The device id is looked up asynchronously and handed
        // to ResetStep2ResultCallback, while sendEmailCode takes that id as its argument.
        DeviceUtils.requestDeviceId(context, new ResetStep2ResultCallback(this));
    }

    final void sendEmailCode(String deviceId) {
        // The refresh view is hidden and the countdown text is disabled before the timer starts,
        // so the user cannot send again while a code is on its way.
        refreshCodeView.setVisibility(View.GONE);
        countdownText.setEnabled(false);
        countDownTimer.start();
        SendCodeRequest.Builder builder = SendCodeRequest.newBuilder();
        // Uses the same type value 2 as the AuthCodeCheck request in checkAuthCode, plus the
        // device's language and the device id.
        builder.setEmail(email).setType(2)
                .setLanguage(DeviceUtils.getLanguageType(this))
                .setDeviceId(deviceId);
        SendCodeRequest request = builder.build();
        EncryptedByteRequest byteRequest = new EncryptedByteRequest(Request.Method.POST
                , BaseRequest.buildUrl("SendEmailCode")
                , new ResetStep2CodeResponse(this)
                , new ResetStep2CodeError(this)
                , null);
        AppLogger.info(request.toString());
        // The body is the serialized protobuf message; EncryptedByteRequest carries it as a POST
        // to the SendEmailCode endpoint.
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    private void checkAuthCode() {
        // Showing the loading view also switches Back to moving the task to the background until
        // the view is hidden again.
        loadingView.setVisibility(View.VISIBLE);
        AuthCodeCheckRequest.Builder builder = AuthCodeCheckRequest.newBuilder();
        builder.setEmail(email).setVerifyCode(verifyCode)
                .setLanguage(DeviceUtils.getLanguageType(this))
                .setType(2);
        AuthCodeCheckRequest request = builder.build();

        EncryptedByteRequest byteRequest = new EncryptedByteRequest(Request.Method.POST
                , BaseRequest.buildUrl("AuthCodeCheck")
                , new ResetStep2VerifyResponse(this)
                , new ResetStep2VerifyError(this)
                , null);
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

}
