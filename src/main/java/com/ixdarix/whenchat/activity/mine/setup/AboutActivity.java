/*
 * Shows the app version and links to the user agreement and the privacy policy. onCreate inflates
 * the layout, registers this activity as click listener on the back and link views, then fills in
 * the version text. A click on a link starts H5Activity with a title in the "TitleName" extra and
 * a page address from AppConfig in "WebUrl".
 */
package com.ixdarix.whenchat.activity.mine.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.H5Activity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.utils.DeviceUtils;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {
    /**
     * Replaced by DeviceUtils.getAppVersion in showVersion during onCreate, before the text is
     * first set, so this default is not displayed.
     */
    private String versionName="1.0.0";//版本名

    private View backView;//返回键
    private TextView versionText;//版本号
    private View userAgreementView;//用户服务协议
    private View privacyPolicyView;//隐私政策

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();//初始化
        showVersion();//显示版本信息
    }

    /*初始化*/
    private void initViews() {
        backView = findViewById(R.id.vBack);
        versionText = findViewById(R.id.tvVersion);
        userAgreementView = findViewById(R.id.vUserAgreement);
        privacyPolicyView = findViewById(R.id.vPrivacyPolicy);

        backView.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
    }

    /*显示版本信息*/
    private void showVersion(){
        versionName = DeviceUtils.getAppVersion(this);
        // The version string is substituted into the wc_about_knower_version format resource.
        versionText.setText(String.format(getString(R.string.wc_about_knower_version), versionName));
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view reference against the fields set in initViews.
        if(v == backView){
            finish();
        }else if(v == userAgreementView){//用户协议
            Intent intent = new Intent(this, H5Activity.class);//跳转H5界面打开用户协议
            intent.putExtra("TitleName",getString(R.string.wc_user_agreement_1));
            intent.putExtra("WebUrl", AppConfig.userAgreementUrl);
            startActivity(intent);//跳转
        }else if(v == privacyPolicyView){//隐私政策
            Intent intent = new Intent(this, H5Activity.class);//跳转H5界面打开隐私政策
            intent.putExtra("TitleName", getString(R.string.wc_privacy_policy));//标题
            // The privacy policy opens AppConfig.agreementUrl, while the user agreement above uses
            // AppConfig.userAgreementUrl.
            intent.putExtra("WebUrl", AppConfig.agreementUrl);//链接
            startActivity(intent);//跳转
        }
    }
}
