/*
 * Relays third-party login callbacks to AuthorizeFlowHelper. Start shows loading. Success stores
 * the login type, open id and params on the helper, then asks it whether the authorization exists.
 * Cancel, error and unsupported hide loading, and an error also shows a long toast naming the
 * platform.
 */
package com.ixdarix.whenchat.activity.guard;

import android.widget.Toast;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.util.Map;

class AuthResultListener implements ThirdPartyLogin.LoginCallback {

    final AuthorizeFlowHelper owner;

    AuthResultListener(AuthorizeFlowHelper helper) {
        super();
        this.owner = helper;
    }

    @Override
    public void onStart() {
        this.owner.showLoading();
    }

    @Override
    public void onSuccess(int type, String openId, Map<String, String> params) {
        this.owner.type = type;
        this.owner.openId = openId;
        this.owner.params = params;

        // The fields are set before this call, so the helper already holds the new values when the
        // query starts.
        this.owner.queryAuthorizeExist();
    }

    @Override
    public void onCancel() {
        this.owner.hideLoading();
    }

    @Override
    public void onError(int type, String failed, Throwable t) {
        this.owner.hideLoading();

        // The message is built as platform label, a space, the fail text and the reason. For
        // example, type 2 with failed "x" and no throwable gives the wechat label, " ", the fail
        // label, then "x".
        String failReason = " " + this.owner.context.getString(R.string.wc_authorize_fail) + failed;

        if(t != null) {
            failReason = failReason + ":" + t.toString();
        }

        // Types 1, 2 and 3 pick the QQ, WeChat or Facebook label. Any other type leaves the
        // message without a prefix, so it starts with the space.
        if(1 == type) {
            failReason = this.owner.context.getString(R.string.wc_qq) + failReason;
        } else if (2 == type) {
            failReason = this.owner.context.getString(R.string.wc_wechat) + failReason;
        } else if (3 == type) {
            failReason = this.owner.context.getString(R.string.wc_facebook) + failReason;
        }

        ToastUtils.show(this.owner.context, failReason, Toast.LENGTH_LONG);
    }

    @Override
    public void onUnsupported() {
        this.owner.hideLoading();
    }
}
