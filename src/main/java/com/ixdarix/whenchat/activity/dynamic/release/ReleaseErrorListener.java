/*
 * Volley error listener for one dynamic's release request. Any error, whatever its kind, reports a
 * failed result for that DynamicInfo to the owning ReleaseDynamicTask through notifyResult.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.dynamic.DynamicInfo;

/**
 * 动态发布错误接口
 */
class ReleaseErrorListener implements Response.ErrorListener {
    final DynamicInfo info;
    final ReleaseDynamicTask owner;

    ReleaseErrorListener(ReleaseDynamicTask owner, DynamicInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        //调用回调
        owner.notifyResult(false, info);
    }
}
