/*
 * Runs the incoming-call screen. onCreate reads the call extra into callInfo, registers
 * cancelObserver, starts the ringtone and starts a single-thread executor that runs
 * CountdownTickRunnable every second. Answering goes through the camera and then the microphone
 * permission consumers to openFriendPicker. Declining posts timeoutMsgCode to uiHandler. onDestroy
 * releases the timer, ringtone, handler queue and observer. It reports the call as unanswered
 * unless openFriendPicker set answered, so every close except answering sends hangUpCode to the
 * server.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.nimcall.CallManager;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.nimcall.AChatCallRequest;
import com.ixdarix.whenchat.entity.nimcall.CallInfo;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.NumberUtils;
import com.ixdarix.whenchat.view.CommonDialog;
import com.zenberix.RxPermissions;

import org.json.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A friend's incoming video call (extra "AVChatData"): rings, shows the caller and rotating
 * tips, and expires after callInfo.expireTime seconds. Answering asks for the camera and the
 * microphone and opens the call; declining, the caller cancelling or expiry close the screen.
 */
public class IncomingActivity extends BaseActivity {

    Context context;
    /**
     * Decline posts timeoutMsgCode here; onDestroy empties its queue so no message is handled
     * after the screen is gone.
     */
    final Handler uiHandler = new CountdownHandler(this);
    /** The message that hangs up the call and closes the screen. */
    final int timeoutMsgCode = 258;

    AVChatData chatData;
    /**
     * Starts with defaults, which stay when the extra is malformed, and is passed on whole to
     * FriendPickerActivity.
     */
    CallInfo callInfo = new CallInfo();
    /** Seconds the call has rung. */
    int connectTime = 0;
    /** Index of the next rotating tip. */
    int tipIndex = 0;
    /** Why the call ended unanswered: 1 cancelled late, 2 cancelled early, 3 declined. */
    int hangUpCode = 0;
    TextView tipsView;

    /**
     * Set only in openFriendPicker; onDestroy reads it to decide whether to report an unanswered
     * call.
     */
    private boolean answered = false;
    /**
     * Null once stopped, which makes stopTimer safe to call more than once.
     */
    private ScheduledExecutorService tickExecutor;
    private Ringtone ringtone;
    /**
     * Registered in onCreate and unregistered in onDestroy only when chatData is non-null,
     * matching the early return in onCreate.
     */
    private final Observer<AVChatCommonEvent> cancelObserver = new CallCancelObserver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Lets the screen wake the device, show over the lock screen and stay on while it rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.incoming_activity);
        // With no extra the screen finishes before any observer, ringtone or timer starts;
        // onDestroy then skips the unregister and the report because chatData is null.
        chatData = (AVChatData) getIntent().getSerializableExtra("AVChatData");
        if (chatData == null) {
            finish();
            return;
        }
        // Must run before the views are filled, because the nickname and avatar come from
        // callInfo.
        readCallData();
        tipsView = findViewById(R.id.tvIncomingTips);
        ((TextView) findViewById(R.id.tvIncomingNickname)).setText(callInfo.nickname);
        Glide.with(this).load(callInfo.iconImage).placeholder(R.drawable.common_head_bg)
                .error(R.drawable.common_head_bg).into((ImageView) findViewById(R.id.ivIncomingAvatar));
        findViewById(R.id.ivIncomingAccept).setOnClickListener(this);
        findViewById(R.id.ivIncomingDecline).setOnClickListener(this);

        CallManager.getInstance().setInCall(true);
        AVChatManager.getInstance().observeHangUpNotification(cancelObserver, true);
        startRingtone();
        tickExecutor = Executors.newSingleThreadScheduledExecutor();
        // Initial delay 0, so the first tick runs at once and then once per second on the
        // executor's thread, not the UI thread.
        tickExecutor.scheduleAtFixedRate(new CountdownTickRunnable(this), 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Fills callInfo from the caller's extra JSON; a malformed extra leaves the defaults.
     */
    private void readCallData() {
        // The account id is parsed first as a fallback: with account "123" and no MemberID in the
        // extra, peerId stays 123.
        callInfo.peerId = NumberUtils.parseInt(chatData.getAccount());
        try {
            // A null or malformed extra throws here before any opt call, so only the fallback
            // peerId is set; the opt calls themselves never throw, and missing keys give "" or 0.
            JSONObject data = new JSONObject(chatData.getExtra());
            callInfo.callId = data.optString("CallID");
            callInfo.peerId = data.optInt("MemberID", callInfo.peerId);
            callInfo.nickname = data.optString("NickName");
            callInfo.iconImage = data.optString("IconImage");
            callInfo.countryFlag = data.optString("CountryFlag");
            callInfo.friendState = data.optInt("FriendState");
            callInfo.localLanCode = data.optString("LocalLanCode");
            callInfo.expireTime = data.optInt("ExpireTime");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivIncomingAccept) {
            // The camera is asked for first; requestAudioPermission holds the second step, the
            // microphone.
            new RxPermissions(this).request(android.Manifest.permission.CAMERA).subscribe(new CameraPermissionConsumer(this));
        } else if (v.getId() == R.id.ivIncomingDecline) {
            // Keeps a reason already set, such as 1 or 2 from a cancel, and uses 3 only when none
            // is set yet.
            hangUpCode = hangUpCode > 0 ? hangUpCode : 3;
            // Decline closes the screen through the same handler message as expiry.
            uiHandler.sendEmptyMessage(timeoutMsgCode);
        }
    }

    final void requestAudioPermission() {
        new RxPermissions(this).request(android.Manifest.permission.RECORD_AUDIO).subscribe(new AudioPermissionConsumer(this));
    }

    /**
     * The denied permission's name is put into the message; the right button's listener handles
     * the settings action.
     */
    final void showPermissionDenied(String permission) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(getString(R.string.nimcall_permission_denied, permission));
        dialog.setCancelButton();
        dialog.setRightButton(R.string.nimcall_open_settings, new ActionClickListener(this));
        dialog.show();
    }

    /**
     * Opens the call screen of the answered call.
     */
    final void openFriendPicker() {
        // answered is set before finish so that onDestroy skips reportUnanswered. The timer and
        // ringtone are stopped first so that no tick closes the call once it has been answered.
        answered = true;
        stopTimer();
        stopRingtone();
        Intent intent = new Intent(this, FriendPickerActivity.class);
        // The next screen reads the call under the keys "AVChatData" and "CALLINFO".
        intent.putExtra("AVChatData", chatData);
        intent.putExtra("CALLINFO", callInfo);
        startActivity(intent);
        finish();
    }

    final void stopTimer() {
        if (tickExecutor != null) {
            // shutdownNow interrupts a running tick and drops all later ones.
            tickExecutor.shutdownNow();
            tickExecutor = null;
        }
    }

    private void startRingtone() {
        // getRingtone can return null when no ringtone is available; then nothing plays and
        // stopRingtone does nothing.
        ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    final void stopRingtone() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

    /**
     * Tells the server why the call ended unanswered; the answer is not read.
     */
    private void reportUnanswered() {
        // Sends the call id, the action "IncomingHang", the peer, the login state and hangUpCode
        // as text; a screen closed with no reason set sends "0".
        AChatCallRequest request = new AChatCallRequest(callInfo.callId, "IncomingHang", callInfo.peerId,
                AppConfig.loginState, String.valueOf(hangUpCode));
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, request.getUrl(),
                new EmptyResponseListener(this), new EmptyErrorListener(this), null);
        byteRequest.setBody(request.getBody());
        RequestManager.getInstance(this).addRequest(byteRequest);
    }

    /**
     * Empty on purpose, so the screen closes only by answering, declining, a cancel or expiry.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        stopRingtone();
        // A null token removes every pending message and callback, including a queued
        // timeoutMsgCode.
        uiHandler.removeCallbacksAndMessages(null);
        if (chatData != null) {
            AVChatManager.getInstance().observeHangUpNotification(cancelObserver, false);
            // Declining, expiry and a cancel by the caller all count as unanswered here.
            if (!answered) {
                reportUnanswered();
            }
        }
        super.onDestroy();
    }
}
