/*
 * Moves from the first reset-password step to email registration, carrying the email held by the
 * reset screen.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Intent;
import android.view.View;

import com.ixdarix.whenchat.config.PrefKeys;

/**
 * 重置密码界面 注册链接点击监听
 */
class ResetStep1RegisterClick implements View.OnClickListener {

    final EmailResetPwdStep1Activity activity;

    ResetStep1RegisterClick(EmailResetPwdStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent registerIntent = new Intent(activity.context, EmailRegisterStep1Activity.class);
        registerIntent.putExtra(PrefKeys.emailKey, activity.email);
        activity.startActivity(registerIntent);
        // Finishing after startActivity removes the reset screen from the back stack, so pressing
        // back from registration does not return to it.
        activity.finish();
    }

}
