/*
 * Click handler for an email that is already registered. It passes the account to the email login
 * screen through the PrefKeys.emailKey extra and closes step one.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Intent;
import android.view.View;

import com.ixdarix.whenchat.config.PrefKeys;

/**
 * 邮箱已注册，跳转登录
 */
class RegisterStep1LoginClick implements View.OnClickListener {
    final EmailRegisterStep1Activity activity;
    /**
     * Account sent as the email extra. It is fixed when the listener is built and is not re-read
     * from the input.
     */
    final String account;

    RegisterStep1LoginClick(EmailRegisterStep1Activity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        // Opens login with the already registered account and finishes this screen so that back
        // does not return to it.
        Intent intent = new Intent(activity.context, EmailLoginActivity.class);
        intent.putExtra(PrefKeys.emailKey, account);
        activity.startActivity(intent);
        activity.finish();
    }
}
