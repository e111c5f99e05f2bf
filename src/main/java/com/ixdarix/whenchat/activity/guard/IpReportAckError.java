/*
 * Error listener for the detail upload. It does nothing, so a failed upload leaves the success
 * flag unset and the next start() reports again.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 修改邀请码详情上传回调-错误回调
 */
class IpReportAckError implements Response.ErrorListener {

    final IpReportResponse owner;

    IpReportAckError(IpReportResponse owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }

}
