/*
 * Handles the download-address reply on the login screen by parsing the bytes straight into a
 * LoginResult, without first passing them through the shared response handler. The result code
 * picks between the activity's force-update dialog and a toast. A parse failure shows the shared
 * parse-error toast.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import proto.LoginProto.LoginResult;

/**
 * 下载地址查询回调
 */
class DownloadUrlResponseListener implements Response.Listener<byte[]> {

    /**
     * Supplies the context, showForceUpdateDialog and the loading view.
     */
    final LoginActivity activity;

    DownloadUrlResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] bytes) {
        try {
            // 登录结果
            LoginResult loginResult = LoginResult.parseFrom(bytes);
            // Code 100 here is followed by the force-update dialog, which needs update info; when
            // the update info is blank a parameter-error toast is shown.
            if (100 == loginResult.getResultCode()) {
                if (StringUtils.isBlank(loginResult.getUpdateInfo())) {
                    ToastUtils.show(activity.context, R.string.wc_response_parameter_error);
                } else {
                    activity.showForceUpdateDialog(loginResult.getUpdateInfo());
                }
            } else {
                // Any code other than 100 lands here, for example 210, and shows whatever message
                // the server sent.
                ToastUtils.show(activity.context, loginResult.getResultMessage());
            }

        } catch (Exception e) {
            // Parse failures are reported under tag 11_110.
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "11_110");
        }
        // Runs after the try and catch, so the loading view is hidden on every path.
        activity.loadingView.setVisibility(View.GONE);
    }

}
