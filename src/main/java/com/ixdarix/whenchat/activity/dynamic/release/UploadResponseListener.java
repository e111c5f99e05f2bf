/*
 * Decodes the protobuf IssueResponse returned for the final post request and reports the release
 * result through the task.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.dynamic.DynamicInfo;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import dynamicproto.DynamicIssue;

class UploadResponseListener implements Response.Listener<byte[]> {
    final ReleaseDynamicTask task;
    final DynamicInfo info;

    UploadResponseListener(ReleaseDynamicTask task, DynamicInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(byte[] t) {
        handleResponse(t);
    }

    public void handleResponse(byte[] response) {
        try {
            DynamicIssue.IssueResponse result = DynamicIssue.IssueResponse.parseFrom(response);
            AppLogger.info(result.toString());
            // Result 100 is success. Any other result shows the server's message in a toast and
            // then fails the release, which toasts again.
            if (100 == result.getResult()) {
                task.notifyResult(true, info);
            } else {
                ToastUtils.show(task.context, result.getResultMessage());
                task.notifyResult(false, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            task.notifyResult(false, info);
        }
    }
}
