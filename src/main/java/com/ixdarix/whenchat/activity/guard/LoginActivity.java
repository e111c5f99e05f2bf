/*
 * Shows the login screen: Facebook login through UMShareAPI, email login, and links to the user
 * agreement and the privacy policy. It also reacts to an alert type carried in the intent: auto
 * login, a toast, a dialog, a forced update, or download progress. handleAlertIntent runs both in
 * onCreate and in onNewIntent, so an instance that receives a new intent still handles its alert.
 * Location permission is requested on create only when handling the alert did not make the loading
 * view visible. Back never closes this screen, and onDestroy cancels the authorization flow, stops
 * the guard checker and releases the share API.
 */
package com.ixdarix.whenchat.activity.guard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.umeng.socialize.UMShareAPI;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.H5Activity;
import com.ixdarix.whenchat.activity.mine.setup.UpgradeHelper;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.network.EncryptedByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.CommonDialog;
import com.zenberix.RxPermissions;

import org.json.JSONException;
import org.json.JSONObject;

import proto.appdownloadurl.AppDownloadUrlRequest;

public class LoginActivity extends BaseActivity {

    /**
     * Keys for the intent extras; the public alert types are what callers pass to startWithAlert.
     */
    private static final String EXTRA_ALERT_TYPE = "AlertType";
    private static final String EXTRA_ALERT_TEXT = "AlertText";
    public static final String TOAST_ALERT = "Toast";
    public static final String DIALOG_ALERT = "Dialog";
    public static final String AUTO_LOGIN_ALERT = "AutoLogin";
    View loadingView;
    private ImageView logoImage;
    private TextView wayTipsText;
    private View facebookGroup;
    private View facebookButton;
    private View emailGroup;
    private View emailButton;
    private View qqGroup;
    private View qqButton;
    private View wechatGroup;
    private View wechatButton;

    private View phoneGroup;
    private View phoneButton;
    private TextView agreeText;
    private TextView userAgreementText;
    private TextView andText;
    private TextView privacyPolicyText;

    private UMShareAPI shareApi;
    private AuthorizeFlowHelper authorizeFlow;
    private GuardChecker guardChecker;

    private RxPermissions permissions;
    private CommonDialog locationDialog;
    private CommonDialog forceUpdateDialog;
    private CommonDialog alertDialog;
    Context activityContext;

    /**
     * The download URL extra is always put, even when null, while the alert text is put only when
     * it is non-null. Flags depend on the caller: from a service or another activity the login
     * screen opens in a cleared task, but from LoginActivity itself no flags are added.
     */
    public static void startWithAlert(Context context, String alertType, String alertText, String downloadUrl) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_ALERT_TYPE, alertType);
        if (alertText != null) intent.putExtra(EXTRA_ALERT_TEXT, alertText);
        intent.putExtra("DownloadUrl", downloadUrl);
        // A non-activity context needs NEW_TASK to start an activity; CLEAR_TASK (which works only
        // together with NEW_TASK) then drops every screen below login.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (!(context instanceof LoginActivity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        // The share API is obtained before the layout is set, so it exists before any click,
        // result or destroy handler can reach it.
        shareApi = UMShareAPI.get(this);
        setContentView(R.layout.activity_login);
        initViews();
        handleAlertIntent(getIntent());
        // If handleAlertIntent took the force-update path with a blank URL, queryDownloadUrl has
        // already made the loading view visible, and the permission request is skipped.
        if (loadingView.getVisibility() != View.VISIBLE) requestLocationPermission();
    }

    private void initViews() {
        loadingView = findViewById(R.id.vLoading);
        logoImage = findViewById(R.id.ivLoginLogo);
        wayTipsText = findViewById(R.id.tvLoginWayTips);
        facebookGroup = findViewById(R.id.vgLoginFacebook);
        facebookButton = findViewById(R.id.vLoginFacebook);
        emailGroup = findViewById(R.id.vgLoginEmail);

        emailButton = findViewById(R.id.vLoginEmail);
        qqGroup = findViewById(R.id.vgLoginQQ);
        qqButton = findViewById(R.id.vLoginQQ);
        wechatGroup = findViewById(R.id.vgLoginWeChat);
        wechatButton = findViewById(R.id.vLoginWeChat);
        phoneGroup = findViewById(R.id.vgLoginPhone);
        phoneButton = findViewById(R.id.vLoginPhone);
        agreeText = findViewById(R.id.tvLoginAgree);
        userAgreementText = findViewById(R.id.tvUserAgreement);
        andText = findViewById(R.id.tvAnd);
        privacyPolicyText = findViewById(R.id.tvPrivacyPolicy);

        facebookButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleAlertIntent(intent);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, such as a new locale, texts and the logo are reloaded,
        // except while a request is loading.
        if (loadingView.getVisibility() != View.VISIBLE) refreshViews();
    }

    private void refreshViews() {
        int language = DeviceUtils.getLanguageType(this);
        // Picks one of three logos: one for language type 1, one for type 2, and the third for any
        // other value.
        if (language == 1) logoImage.setImageResource(R.drawable.login_logo_1);
        else if (language == 2) logoImage.setImageResource(R.drawable.login_logo_2);
        else logoImage.setImageResource(R.drawable.login_logo_3);
        wayTipsText.setText(R.string.wc_choose_login_way);
        agreeText.setText(R.string.wc_login_agree);
        userAgreementText.setText(R.string.wc_user_agreement_1);
        andText.setText(R.string.wc_and);
        privacyPolicyText.setText(R.string.wc_privacy_policy);
    }

    private void handleAlertIntent(Intent intent) {
        // Texts are refreshed before each alert is handled, so every delivered intent, new or
        // first, starts from current resources.
        refreshViews();
        String alertType = intent.getStringExtra(EXTRA_ALERT_TYPE);
        if (AUTO_LOGIN_ALERT.equals(alertType)) {
            // The exit flag is cleared before auto login begins.
            PreferenceUtils.putBoolean(this, PrefKeys.exitKey, false);
            startAutoLogin();
        } else if (TOAST_ALERT.equals(alertType)) {
            ToastUtils.show(this, intent.getStringExtra(EXTRA_ALERT_TEXT));
        } else if (DIALOG_ALERT.equals(alertType)) {
            showAlertDialog(intent.getStringExtra(EXTRA_ALERT_TEXT));
        } else if ("ForceUpdate".equals(alertType)) {
            String downloadUrl = intent.getStringExtra("DownloadUrl");
            // When the intent carries no usable download URL, queryDownloadUrl fetches one from
            // the server instead of showing the dialog right away.
            if (StringUtils.isBlank(downloadUrl)) queryDownloadUrl();
            else showForceUpdateDialog(downloadUrl);
        } else if ("Download".equals(alertType)) {
            UpgradeHelper.showDownloadProgress(this, intent.getStringExtra("DownloadUrl"));
        }
    }

    private void startAutoLogin() {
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
        // A new GuardChecker replaces any earlier one, and only the latest is stopped in
        // onDestroy.
        guardChecker = new GuardChecker(this, new LoginProgressCallback(this));
        guardChecker.start();
    }

    final void showForceUpdateDialog(String downloadUrl) {
        // Built only on the first call. LoginLinkClick keeps the URL from that first call, so
        // later calls show the same dialog even if they pass a different URL.
        if (forceUpdateDialog == null) {
            forceUpdateDialog = new CommonDialog(this)
                    .setMessage(R.string.wc_public_force_update)
                    .setRightButton(R.string.wc_update_immediately, new LoginLinkClick(this, downloadUrl));
            forceUpdateDialog.setCancelable(false);
        }
        forceUpdateDialog.show();
    }

    private void showAlertDialog(String alert) {
        // The dialog is created once, but its message is set on every call, so the latest alert
        // text replaces the previous one.
        if (alertDialog == null) {
            alertDialog = new CommonDialog(this).setRightButton(R.string.wc_i_know, null);
            alertDialog.setCanceledOnTouchOutside(false);
        }
        alertDialog.setMessage(alert);
        alertDialog.show();
    }

    public void queryDownloadUrl() {
        loadingView.setVisibility(View.VISIBLE);
        AppDownloadUrlRequest.Builder builder = AppDownloadUrlRequest.newBuilder();
        // The request carries only the current login state from AppConfig.
        builder.setLoginState(AppConfig.loginState);
        AppDownloadUrlRequest request = builder.build();
        EncryptedByteRequest byteRequest = new EncryptedByteRequest(Request.Method.POST
                , BaseRequest.buildUrl("AppDownloadUrlQuery")
                , new DownloadUrlResponseListener(this)
                , new DownloadUrlErrorListener(this)
                , null);
        byteRequest.setBody(request.toByteArray());
        RequestManager.getInstance(this).getRequestQueue().add(byteRequest);
    }

    @Override
    public void onClick(View view) {
        if (view == facebookButton) {
            startThirdPartyLogin(com.umeng.socialize.bean.SHARE_MEDIA.FACEBOOK);
        } else if (view == emailButton) {
            startActivity(new Intent(this, EmailLoginActivity.class));
        } else if (view == qqButton) {
        } else if (view == wechatButton) {
        } else if (view == phoneButton) {

        } else if (view == userAgreementText) {
            // 用户协议
            Intent intent = new Intent(this, H5Activity.class);
            // Both agreement links open H5Activity, passing a title and a URL taken from
            // AppConfig.
            intent.putExtra("TitleName", getString(R.string.wc_user_agreement_1));
            intent.putExtra("WebUrl", AppConfig.userAgreementUrl);
            startActivity(intent);
        } else if (view == privacyPolicyText) {
            // 隐私政策
            Intent intent = new Intent(this, H5Activity.class);
            intent.putExtra("TitleName", getString(R.string.wc_privacy_policy));
            intent.putExtra("WebUrl", AppConfig.agreementUrl);
            startActivity(intent);
        }
    }

    private void showToastOnUi(int messageId) {
        runOnUiThread(new LoginToastRunnable(this, messageId));
    }

    private void startThirdPartyLogin(com.umeng.socialize.bean.SHARE_MEDIA platform) {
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
        // Each tap creates a new helper, and onDestroy marks only the most recent one as
        // cancelled.
        authorizeFlow = new AuthorizeFlowHelper(this, shareApi, platform, new LoginLoadingCallback(this));
        authorizeFlow.start();
    }

    @Override
    protected void onDestroy() {
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
        if (authorizeFlow != null) {
            authorizeFlow.markCancelled();
        }
        if (guardChecker != null) {
            guardChecker.stop();
        }
        if (shareApi != null) {
            shareApi.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareApi != null) {
            // Forwards activity results to UMShareAPI so that the third-party authorization
            // started from this screen can receive its outcome.
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the login screen; the whole task is sent to the background.
        moveTaskToBack(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void requestLocationPermission() {
        // RxPermissions is created lazily and reused, and the request result for both location
        // permissions goes to LoginPermissionConsumer.
        if (permissions == null) permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new LoginPermissionConsumer(this));
    }

    final void showLocationPermissionDialog() {
        if (locationDialog == null) {
            locationDialog = new CommonDialog(this);
            locationDialog.setMessage(R.string.wc_allow_location_permission);
            locationDialog.setCancelButton();
            locationDialog.setRightButton(R.string.wc_goto_set, new LoginHelpClick(this));
            locationDialog.setCanceledOnTouchOutside(false);
        }
        // The dialog is shown only if it is not already visible, so repeated calls never stack
        // copies.
        if (!locationDialog.isShowing()) locationDialog.show();

    }

}
