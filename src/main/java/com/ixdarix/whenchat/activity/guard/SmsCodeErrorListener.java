/*
 * Error side of the PhoneExist request on the phone login screen. It only reports the Volley error
 * through ResponseHandler and writes no state on the activity.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * A network failure of the PhoneExist query shows the error; the countdown runs on.
 */
class SmsCodeErrorListener implements Response.ErrorListener {

    final PhoneLoginActivity activity;

    SmsCodeErrorListener(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "PhoneExist", error);
    }
}
