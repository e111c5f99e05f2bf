/*
 * Hosts a payment web page in a WebView and turns what the page reports into this activity's
 * result. Callers open it through start, giving a payment code, a URL and a title-bar flag, and
 * wait for a result under their own request code. The page talks back through the jumpjava
 * JavaScript object. returnToApplication("1") sets RESULT_OK and closes the screen.
 * StripePayResult stores a value that onBackPressed checks, so leaving with payment code F after a
 * stored "0" also returns RESULT_OK.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.utils.AppLogger;

public class WebPayActivity extends BaseActivity {

    private View titleBar;
    private ImageView backButton;
    TextView titleText;
    private WebView webView;

    private static final String KEY_WEB_URL = "WebUrl"; //H5地址
    private static final String KEY_SHOW_TITLE_BAR = "ShowTitleBar";

    private static final String KEY_PAYMENT = "Payment";

    private String payment;
    private String webUrl;

    /**
     * The caller's requestCode comes back with its onActivityResult. No other code is defined
     * here.
     */
    public static void start(Activity activity, String payment, String webUrl, boolean showTitleBar, int requestCode) {
        Intent intent = new Intent(activity, WebPayActivity.class);
        intent.putExtra(KEY_PAYMENT, payment);
        intent.putExtra(KEY_WEB_URL, webUrl);
        intent.putExtra(KEY_SHOW_TITLE_BAR, showTitleBar);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_paypal_web);
        isDestroyedApi17();
    }

    private void isDestroyedApi17() {
        titleBar = findViewById(R.id.vTitleBar);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);

        titleText = findViewById(R.id.tvTitle);
        webView = findViewById(R.id.wvH5Content);

        Intent intent = getIntent();
        payment = intent.getStringExtra(KEY_PAYMENT);
        webUrl = intent.getStringExtra(KEY_WEB_URL);
        // The title bar stays hidden unless the extra is explicitly true.
        titleBar.setVisibility(intent.getBooleanExtra(KEY_SHOW_TITLE_BAR, false) ? View.VISIBLE : View.GONE);
        setupWebView();
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName(Xml.Encoding.UTF_8.name());
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true); //设置宽视图端口
        settings.setLoadWithOverviewMode(true); //设置预览模式加载网页
        // JavaScript must be enabled for the page to call the jumpjava bridge added below.
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "jumpjava");

        webView.setWebViewClient(new PayWebViewClient(this));
        webView.setWebChromeClient(new WebPayChromeClient(this));


        AppLogger.info("webUrl=" + webUrl);
        webView.loadUrl(webUrl);
    }

    String stripScheme(String url) {
        return (url != null) ? url.replace("http://", "").replace("https://", "") : "";
    }

    /**
     * Written by StripePayResult and read only by onBackPressed.
     */
    private String stripeResult;

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK only for payment code F with a stored "0". Any other combination
        // closes the screen with the default result.
        if (("F".equals(payment) || "F".equals(payment)) && "0".equals(stripeResult)) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        try {
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                // The WebView is detached from its parent before it is cleared and destroyed. Any
                // failure is only logged, so super.onDestroy still runs.
                webView.clearHistory();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private final class JsBridge {
        public JsBridge() {
        }

        /**调用方式 window.jumpjava.returnToApplication(payResult)，结果为"1"时设置成功结果，然后关闭界面*/
        @JavascriptInterface
        public void returnToApplication(String result) {
            // Any value other than "1" closes the screen without setting a result.
            if ("1".equals(result)) {
                setResult(RESULT_OK);
            }
            finish();
        }

        /**调用方式 window.jumpjava.StripePayResult(result)，保存支付结果*/
        @JavascriptInterface
        public void StripePayResult(String result) {
            stripeResult = result;
        }
    }
}
