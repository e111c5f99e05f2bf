/*
 * Handles the server's answer to the query for the user's submitted certification. The bytes go
 * through ResponseHandler first and are then parsed as CertQueryResponse. On result 100 the
 * listener writes imagePath, sampleIndex and sampleImageRes into SelfCertifyActivity and calls
 * showPage with the certification state. Any other result shows the server's message.
 */
package com.ixdarix.whenchat.activity.mine.selfcertify;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import member.CertProto;

import java.util.Random;

class CertifyInfoListener implements Response.Listener<byte[]> {
    final SelfCertifyActivity activity;

    CertifyInfoListener(SelfCertifyActivity selfCertifyActivity) {
        activity = selfCertifyActivity;
    }

    /*获取已经提交认证信息回调*/
    @Override
    public void onResponse(byte[] response) {
        handleCertifyInfo(response);
    }
    public void handleCertifyInfo(byte[] response){
        // When handleResponse returns true, the response is left unparsed and nothing on the
        // activity changes.
        if (ResponseHandler.handleResponse(activity.context, response, "14_100")) return;
        try{
            CertProto.CertQueryResponse certifyResponse = CertProto.CertQueryResponse.parseFrom(response);
            int returnCode = certifyResponse.getResult();
            if(100 == returnCode){
                activity.imagePath = certifyResponse.getImagePath();
                activity.sampleIndex = certifyResponse.getCertTitle();
                // State 0 replaces the stored title with a random 1-based index: with three sample
                // images, nextInt(3) yields 0 to 2, so the index is 1 to 3.
                if(0 == certifyResponse.getCertState())activity.sampleIndex = new Random().nextInt(activity.sampleImages.length) + 1;
                // Any index outside 1..sampleImages.length falls back to 1; with three images a
                // title of 5 becomes 1 and selects sampleImages[0].
                activity.sampleIndex = activity.sampleIndex > 0 && activity.sampleIndex <= activity.sampleImages.length ? activity.sampleIndex : 1;
                activity.sampleImageRes = activity.sampleImages[activity.sampleIndex -1];
                activity.showPage(certifyResponse.getCertState());
            }else ToastUtils.show(activity.context, certifyResponse.getResultMessage());
        }catch (Exception e){
            // An exception from parsing or from the steps above ends here with a parse error toast
            // under "14_100".
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_100");
        }
    }
}
