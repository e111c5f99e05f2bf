/*
 * Receives login status events and shows the status's string form as a toast only for PWD_ERROR;
 * every other status is ignored.
 */
package com.ixdarix.whenchat.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.ixdarix.whenchat.utils.ToastUtils;

class PwdErrorObserver implements Observer {

    final MyApplication application;

    PwdErrorObserver(MyApplication application){
        this.application = application;
    }

    @Override
    public void onEvent(Object o) {
        StatusCode code = (StatusCode) o;
        handleStatus(code);
    }

    public void handleStatus(StatusCode status) {
        if (status == StatusCode.PWD_ERROR) {
            ToastUtils.show(application.getApplicationContext(), status.toString());
        }
    }
}
