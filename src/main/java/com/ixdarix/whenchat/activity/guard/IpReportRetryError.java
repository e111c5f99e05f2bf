/*
 * Retries the IP fetch after an error until the shared count passes 3. Failures one to three each
 * raise the count and queue another GET, while the fourth raises it to 4 and stops, so at most
 * four attempts are made.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/*
    重试失败回调
 */
class IpReportRetryError implements Response.ErrorListener {

    final IpInfoReporter owner;

    IpReportRetryError(IpInfoReporter owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        owner.retryCount++;
        if (owner.retryCount <= 3) {
            owner.fetchIpAddress();
        }
    }

}
