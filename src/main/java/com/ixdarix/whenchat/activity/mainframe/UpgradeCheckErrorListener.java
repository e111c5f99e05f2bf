/*
 * Error side of the upgrade check for MainFrameActivity. It shows no error and goes straight to
 * proceedAfterUpgradeCheck, the same call the response path makes when no dialog is needed.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 版本更新检查请求失败处理 */
class UpgradeCheckErrorListener implements Response.ErrorListener {
    final MainFrameActivity activity;

    UpgradeCheckErrorListener(MainFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed network request is treated like "no update", so the startup flow still
        // continues.
        activity.proceedAfterUpgradeCheck();
    }
}
