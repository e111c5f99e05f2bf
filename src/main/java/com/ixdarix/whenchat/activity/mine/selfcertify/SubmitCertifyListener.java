/*
 * Handles the server's answer to a certification submission. Loading is hidden first, then the
 * bytes pass ResponseHandler and are parsed as CertifySubmit.ResponsePack. Return code 100 shows
 * the result animation with a processing message, arranges for the activity to finish when the
 * animation ends, and clears the temporary directory. Other codes show the server's return text.
 */
package com.ixdarix.whenchat.activity.mine.selfcertify;

import android.view.View;

import com.android.volley.Response;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import proto.CertifySubmit;

class SubmitCertifyListener implements Response.Listener<byte[]> {
    final SelfCertifyActivity activity;

    SubmitCertifyListener(SelfCertifyActivity selfCertifyActivity) {
        activity = selfCertifyActivity;
    }


    @Override
    public void onResponse(byte[] response) {
        handleSubmitResponse(response);
    }

    public void handleSubmitResponse(byte[] response){
        // Hidden before the early return below, so no path leaves the loading view up.
        activity.loadingView.setVisibility(View.GONE);
        if (ResponseHandler.handleResponse(activity.context, response, "14_101")) return;
        try{
            CertifySubmit.ResponsePack certifyResponse = CertifySubmit.ResponsePack.parseFrom(response);
            int returnCode = certifyResponse.getReturnCode();
            if(100 == returnCode){
                activity.resultAnimView.setVisibility(View.VISIBLE);
                activity.resultAnimView.setText(R.string.wc_we_will_process);
                activity.resultAnimView.setOnAnimationEndListener(new SubmitAnimEndListener(this));
                activity.clearTempDir();
            }else ToastUtils.show(activity.context, certifyResponse.getReturnText());
        }catch (InvalidProtocolBufferException e){
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_101");
        }
    }
}
