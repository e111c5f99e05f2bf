/*
 * Click handler that opens EmailResetPwdStep1Activity from the helper's context, passing the
 * helper's current email under PrefKeys.emailKey so the reset starts from that address.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Intent;
import android.view.View;

import com.ixdarix.whenchat.config.PrefKeys;

/**
 * 跳转重置密码
 */
class OpenEmailResetPwdClickListener implements View.OnClickListener {
    final EmailLoginHelper owner;

    OpenEmailResetPwdClickListener(EmailLoginHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, EmailResetPwdStep1Activity.class);
        intent.putExtra(PrefKeys.emailKey, owner.email);
        owner.context.startActivity(intent);
    }
}
