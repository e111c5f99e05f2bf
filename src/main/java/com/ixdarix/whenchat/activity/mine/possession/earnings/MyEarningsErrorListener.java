/*
 * After a failed earnings request, resets the earnings text to the default amount string and
 * reports the error under the "14_140" tag that MyEarningsResponseListener also uses.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;

class MyEarningsErrorListener implements Response.ErrorListener {

    final MyEarningsActivity activity;

    MyEarningsErrorListener(MyEarningsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.earningsText.setText(activity.getString(R.string.wc_amount_default));
        ResponseHandler.showVolleyError(activity.context, "14_140", error);
    }

}
