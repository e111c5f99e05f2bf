/*
 * Handles the server reply to a gender change. The shared response handler screens the bytes
 * first, then a GenderModifyMessage response is parsed, where code 100 means success. When the
 * chosen gender differs from the one stored in preferences, a non-cancelable dialog asks the user
 * to log in again; when it is the same, the gender dialog just closes. The loading view is hidden
 * on every path.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.CommonDialog;
import proto.GenderModifyMessage;

/**
 * description: 性别修改响应回调
 */
class GenderModifyResponseListener implements Response.Listener<byte[]> {

    final GenderModifyDialog genderDialog;

    GenderModifyResponseListener(GenderModifyDialog genderDialog) {
        this.genderDialog = genderDialog;
    }

    @Override
    public void onResponse(byte[] response) {
        // Cancelability is restored first, so it also holds on the early return below.
        genderDialog.setCancelable(true);
        // A true result means the shared handler has already dealt with the reply, so parsing is
        // skipped.
        if (ResponseHandler.handleResponse(genderDialog.context, response, "14_107")) {
            genderDialog.loadingView.setVisibility(View.GONE);
            return;
        }
        try {
            GenderModifyMessage.Response resp = GenderModifyMessage.Response.parseFrom(response);
            if (100 == resp.getCode()) {

                // The stored gender is compared with the code picked in the dialog; e.g. stored 1
                // and picked 2 leads to the re-login dialog.
                final int originalGender = PreferenceUtils.getInt(genderDialog.context, PrefKeys.genderKey);
                // 相同性别不给予注销
                if (originalGender == genderDialog.gender) {
                    genderDialog.dismiss();
                } else {
                    // The right button logs the user out through ReLoginClickListener; with the
                    // dialog not cancelable, back cannot close it.
                    CommonDialog dialog = new CommonDialog(genderDialog.context)
                            .setMessage(R.string.wc_gender_changed_tips)
                            .setRightButton(R.string.wc_reLogin, new ReLoginClickListener(this));
                    dialog.setCancelable(false);
                    dialog.show();
                    genderDialog.dismiss();
                }
            } else {
                ToastUtils.show(genderDialog.context, resp.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Covers parse failures and any exception thrown in the success branch, both reported
            // under "14_107".
            ResponseHandler.showParseErrorToast(genderDialog.context, "14_107");
        }
        genderDialog.loadingView.setVisibility(View.GONE);
    }

}
