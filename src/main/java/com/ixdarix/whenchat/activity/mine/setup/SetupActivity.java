/*
 * Settings screen with entries for the blacklist, cache clearing, chat log clearing, rating the
 * app, the about page and logout. initViews wires the clicks and sets the notification sound
 * switch from the ring status stored for AppConfig.loginState. The switch is set before its
 * listener is attached, so restoring the state writes nothing back. initViews also shows the
 * combined size of the external cache and the DynamicCache.db database. The latest confirmation
 * dialog is kept in one field so onDestroy can dismiss it.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.db.DatabasePathContext;
import com.ixdarix.whenchat.c.notice.RingStatusDatabase;
import com.ixdarix.whenchat.entity.notice.RingStatus;
import com.ixdarix.whenchat.utils.FileUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.CommonDialog;
import com.ixdarix.whenchat.view.SwitchButton;

import java.io.File;
import java.util.Locale;

public class SetupActivity extends BaseActivity {

    /**
     * Package-private so CacheClearClickListener can show the clearing message in it.
     */
    TextView cacheSizeText;//缓存大小
    /**
     * Holds only the most recently built dialog; each show method replaces it.
     */
    private CommonDialog dialog;//弹出Dialog

    private SwitchButton noticeSoundSwitch;//通知消息声音开关

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        initViews();//初始化
    }

    /*初始化控件*/
    private void initViews(){
        findViewById(R.id.vBack).setOnClickListener(this);
        noticeSoundSwitch = findViewById(R.id.switchNoticePersonSound);//通知消息声音开关
        findViewById(R.id.vBlacklist).setOnClickListener(this);//黑名单
        findViewById(R.id.vClearCache).setOnClickListener(this);//清理缓存
        cacheSizeText = findViewById(R.id.tvCacheSize);//缓存大小
        findViewById(R.id.vClearChatLog).setOnClickListener(this);//清理聊天记录
        findViewById(R.id.vEvaluateWhenChat).setOnClickListener(this);//评价回聊
        findViewById(R.id.vAboutWhenChat).setOnClickListener(this);//关于回聊
        findViewById(R.id.vLogout).setOnClickListener(this);//安全退出
        /*获取消息铃声状态*/
        RingStatus status = RingStatusDatabase.getInstance(this).getRingStatus(AppConfig.loginState);
        // A stored ring of 0 means sound on. NoticeSoundSwitchListener writes 0 for checked and 1 for
        // unchecked.
        noticeSoundSwitch.setChecked(status.ring == 0);//通知铃声开关
         /*通知消息声音开关状态变化监听*/
        noticeSoundSwitch.setOnCheckedChangeListener(new NoticeSoundSwitchListener(this));

        /*计算缓存大小*/
        long fileSize = FileUtils.getTotalFileSize(getExternalCacheDir());//缓存目录大小
        // The DynamicCache.db file in the shared database directory is added to the cache size
        // when it is a file.
        String dynamicCacheDatabasePath = DatabasePathContext.sharedDatabaseDir(this) +
                "DynamicCache.db";//动态消息记录位置
        File dynamicCacheDatabaseFile = new File(dynamicCacheDatabasePath);//消息记录缓存文件
        if(dynamicCacheDatabaseFile.isFile() && dynamicCacheDatabaseFile.exists()){//缓存文件是否存在
            fileSize += dynamicCacheDatabaseFile.length();
        }
        // Bytes to megabytes with 1048576 = 1024 × 1024: for example, 2,621,440 bytes gives 2.5.
        double cacheValue = (double) fileSize / 1048576L;
        // Formatted to two decimals in the default locale, so 2.5 shows as "2.50MB", or "2,50MB"
        // where a comma is the decimal separator.
        String value = String.format(Locale.getDefault(), "%.2f", cacheValue) + "MB";//缓存大小
        cacheSizeText.setText(value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.vBack://返回
                finish();
                break;
            case R.id.vBlacklist:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.vClearCache://清理缓存
                showClearCacheDialog();
                break;
            case R.id.vClearChatLog:
                showClearChatLogDialog();
                break;
            case R.id.vEvaluateWhenChat:
                rateApp();
                break;
            case R.id.vLogout:
                showLogoutDialog();
                break;
            case R.id.vAboutWhenChat://关于
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

    /**缓存清理*/
    private void showClearCacheDialog(){
        dialog = new CommonDialog(this).setMessage(R.string.wc_clear_cache_tips)
                .setCancelButton()
                .setRightButton(R.string.wc_confirm_clear_cache, new CacheClearClickListener(this));
        // The cache and chat log dialogs close on an outside touch; the logout dialog below does
        // not.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**清理聊天记录*/
    private void showClearChatLogDialog() {
        dialog = new CommonDialog(this).setMessage(R.string.wc_clear_chat_log_tips)
                .setCancelButton()
                .setRightButton(R.string.wc_confirm_clear_chat_log, new ChatLogClearListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /*评价回聊*/
    private void rateApp() {
        try {
            // The market scheme with this app's package name asks an installed app store to open
            // the app's page.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }catch (Exception ignored){
            ToastUtils.show(this, R.string.wc_no_app_market_installed);
        }
    }

    /*安全退出*/
    private void showLogoutDialog(){
        dialog = new CommonDialog(this).setMessage(R.string.wc_logout_alert).setCancelButton().setRightButton(R.string.wc_logout, new LogoutClickListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before the activity is destroyed, so its window is
        // not leaked.
        if(dialog != null && dialog.isShowing())dialog.dismiss();
        super.onDestroy();
    }
}
