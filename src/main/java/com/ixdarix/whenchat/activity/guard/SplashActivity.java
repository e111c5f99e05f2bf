/*
 * Launch screen that first asks for storage permission through RxPermissions.
 * requestPhoneStatePermission and startLoginCheck are package-visible so the permission listener
 * classes can call them. startLoginCheck creates a GuardChecker whose callback decides where to go
 * next. If the settings screen was opened, openedSettings makes onResume ask for storage again.
 * The checker is stopped in onDestroy.
 */
package com.ixdarix.whenchat.activity.guard;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import com.ixdarix.whenchat.activity.BaseActivity;
import com.zenberix.RxPermissions;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity {

    boolean canMinimize;
    /** Set when the settings screen is opened for the storage permission; onResume asks again. */
    boolean openedSettings;
    private RxPermissions rxPermissions;
    private GuardChecker loginChecker;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 如果当前Activity不是Task的根节点，则直接关闭此Activity
        if (!this.isTaskRoot()) {
            this.finish();
            return;
        }

        rxPermissions = new RxPermissions(SplashActivity.this);

        // 申请存储权限
        requestStoragePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (openedSettings) {
            // The flag is cleared before asking again, so each return from settings triggers one
            // new request.
            openedSettings = false;
            requestStoragePermission();
        }
    }

    final void startLoginCheck() {
        // 检查登录的帮助类
        loginChecker = new GuardChecker(this, new SplashGuardCallback(this));
        loginChecker.start();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 申请存储权限
     */
    private void requestStoragePermission() {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new StoragePermissionListener(SplashActivity.this));
    }

    /**
     * 申请READ_PHONE_STATE权限
     */
    final void requestPhoneStatePermission() {
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new SplashStartListener(SplashActivity.this));
    }

    @Override
    public void onBackPressed() {
        // canMinimize is set outside this class; when it is true, back keeps the app running in
        // the background instead of finishing.
        if (canMinimize) {
            super.moveTaskToBack(true);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        canMinimize = false;
        // loginChecker is null if onCreate returned early or the permission flow never reached
        // startLoginCheck.
        if (null != loginChecker) {
            loginChecker.stop();
        }
        super.onDestroy();
    }

}
