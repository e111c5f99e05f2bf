/*
 * Volley error callback for VIP purchase confirmations; it ignores every failure, so the stored
 * order stays in the database.
 */
package com.ixdarix.whenchat.entity.pay.increase;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class VipGooglePayErrorListener implements Response.ErrorListener {

    // 当请求出错时
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
