/*
 * After a reset, opens the email login screen, passing the same email under PrefKeys.emailKey. It
 * then finishes this screen, so back from login does not return to it.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Intent;
import android.view.View;

import com.ixdarix.whenchat.config.PrefKeys;

/**
 * 重置密码完成后跳转登录界面
 */
class ResetStep3LoginClick implements View.OnClickListener {

    final EmailResetPwdStep3Activity activity;

    ResetStep3LoginClick(EmailResetPwdStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent registerIntent = new Intent(activity.context, EmailLoginActivity.class);
        registerIntent.putExtra(PrefKeys.emailKey, activity.email);
        activity.startActivity(registerIntent);
        activity.finish();
    }

}
