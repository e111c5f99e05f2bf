/*
 * Click handler that opens EmailRegisterStep1Activity from the helper's context, passing the
 * helper's current email under PrefKeys.emailKey so registration starts from that address.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Intent;
import android.view.View;

import com.ixdarix.whenchat.config.PrefKeys;

/**
 * 邮箱未注册，跳转注册
 */
class OpenEmailRegisterClickListener implements View.OnClickListener {
    final EmailLoginHelper owner;

    OpenEmailRegisterClickListener(EmailLoginHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, EmailRegisterStep1Activity.class);
        intent.putExtra(PrefKeys.emailKey, owner.email);
        owner.context.startActivity(intent);
    }
}
