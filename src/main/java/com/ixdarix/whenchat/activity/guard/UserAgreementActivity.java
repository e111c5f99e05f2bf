/*
 * Shows the user agreement page in a WebView. An intent extra says whether the user has already
 * agreed: if so, only a back control is shown; if not, agree and disagree buttons are shown. Agree
 * stores the flag in preferences and closes the screen. Disagree opens a confirm dialog whose
 * right button is handled by AgreementCloseListener. The WebView is detached and destroyed in
 * onDestroy.
 */
package com.ixdarix.whenchat.activity.guard;

import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.view.CommonDialog;

/**
 * 用户服务协议
 */
public class UserAgreementActivity extends BaseActivity {
    View emptyTipsView;

    private WebView webView;

    private View backView;
    private View bottomBar;
    private View disagreeView;
    private View agreeView;
    private CommonDialog disagreeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        initViews();
    }

    private void initViews() {
        backView = this.findViewById(R.id.vBack);
        bottomBar = this.findViewById(R.id.vBottomBar);
        disagreeView = this.findViewById(R.id.vDisagree);
        agreeView = this.findViewById(R.id.vAgree);

        backView.setOnClickListener(UserAgreementActivity.this);
        disagreeView.setOnClickListener(UserAgreementActivity.this);
        agreeView.setOnClickListener(UserAgreementActivity.this);

        // The extra defaults to true when absent, so a plain launch shows the read-only view with
        // the back control.
        if (getIntent().getBooleanExtra(PrefKeys.userAgreementAgreedKey, true)) {
            // 已经同意则不需要显示按钮
            backView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
        } else {
            // 未同意则显示下方按钮
            backView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }

        webView = (WebView) findViewById(R.id.wvH5Content);
        emptyTipsView = this.findViewById(R.id.vEmptyTips);
        initWebView();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // 获取WebView设置
        final WebSettings settings = webView.getSettings();
        // 设置字符编码
        settings.setDefaultTextEncodingName(Xml.Encoding.UTF_8.name());
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);// 支持内容重新布局
        settings.setLoadWithOverviewMode(true);// 调整到适合webview的大小
        // 开启JavaScript支持
        settings.setJavaScriptEnabled(true);

        WebViewClient webViewClient = new UserAgreementWebClient(UserAgreementActivity.this);
        webView.setWebViewClient(webViewClient);

        // The ID query value is 0 passed through StringUtils.encode.
        final String id = StringUtils.encode("0");
        // The URL is the configured agreement address plus the ID and lang query parameters, with
        // lang taken from the device; nothing here escapes them further.
        final String url = AppConfig.userAgreementUrl + "?ID=" + id + "&" + "lang" + "=" + DeviceUtils.getLanguageType(UserAgreementActivity.this);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            onBackPressed();
        } else if (v == disagreeView) {
            showDisagreeDialog();
        } else if (v == agreeView) {
            // Agreeing writes the flag to preferences under the same key name used for the intent
            // extra, then closes the screen.
            PreferenceUtils.putBoolean(UserAgreementActivity.this, PrefKeys.userAgreementAgreedKey, true);
            finish();
        }
    }

    /**
     * 显示是否拒绝的对话框
     */
    private void showDisagreeDialog() {
        // The dialog is built on the first tap and reused on later taps.
        if (null == disagreeDialog) {
            disagreeDialog = new CommonDialog(context)
                    .setMessage(R.string.wc_user_agreement_disagree_alert)
                    .setLeftButton(R.string.wc_i_know, null)
                    .setRightButton(R.string.wc_disagree, new AgreementCloseListener(UserAgreementActivity.this));
        }
        disagreeDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back always finishes, even while the agree buttons are showing, so leaving this way
        // records no agreement.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The view is detached from its parent before its history is cleared and it is destroyed.
        // This runs inside a try, so a null parent or other failure only prints a stack trace and
        // super.onDestroy still runs.
        try {
            if (null != webView) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.clearHistory();
                webView.destroy();
                // Setting the field to null makes any later pass through this block skip the
                // cleanup.
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }
}
