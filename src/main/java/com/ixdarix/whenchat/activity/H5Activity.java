/*
 * Shows a web page inside the app. It reads the address and title from the intent, gives the
 * WebView its page client, chrome client and download listener, and loads the page. Back walks the
 * page history before it closes the screen.
 */
package com.ixdarix.whenchat.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Web page screen: opens the extra "WebUrl" with the extra "TitleName" as its title, which the
 * page's own title replaces; its share button shares the page.
 */
public class H5Activity extends BaseActivity {

    View loadingView;
    TextView titleView;
    Context context2;
    private View backButton;
    private View shareButton;
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        context2 = this;
        loadingView = findViewById(R.id.vLoading);
        titleView = (TextView) findViewById(R.id.tvTitle);
        backButton = findViewById(R.id.vBack);
        shareButton = findViewById(R.id.vShare);
        webView = (WebView) findViewById(R.id.wvH5Content);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        titleView.setText(getIntent().getStringExtra("TitleName"));
        url = getIntent().getStringExtra("WebUrl");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode lays the page out at its own viewport width and then
        // zooms it out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new H5WebViewClient(this));
        webView.setWebChromeClient(new H5WebChromeClient(this));
        webView.setDownloadListener(new H5DownloadListener(this));
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == shareButton) {
            // The share carries the page address and whatever the title view shows at the moment
            // of the tap, with an empty description and no thumbnail.
            new ShareAction(this).setPlatform(SHARE_MEDIA.FACEBOOK)
                    .withMedia(new UMWeb(url, titleView.getText().toString(), "", null))
                    .setCallback(new H5ShareListener(this)).share();
        }
    }

    @Override
    public void onBackPressed() {
        // While the page history has entries, back steps through them; only when it has none does
        // back close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        // WebView.destroy is meant for a view that is already out of the hierarchy, hence the
        // detach above; super.onDestroy runs last.
        webView.destroy();
        super.onDestroy();
    }
}
