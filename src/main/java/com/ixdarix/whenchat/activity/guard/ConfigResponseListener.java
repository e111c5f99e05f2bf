package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import serviceproto.ConfigSubmit;

/**
 * Handles the config submit reply (11_117). On success the value is always saved, with an empty
 * string in place of a missing one.
 */
class ConfigResponseListener implements Response.Listener<byte[]> {

    final AuthorizeFlowHelper owner;

    ConfigResponseListener(AuthorizeFlowHelper helper) {
        super();
        this.owner = helper;
    }

    @Override
    public void onResponse(byte[] bytes) {
        this.handleConfigResponse(bytes);
    }

    public void handleConfigResponse(byte[] bytes) {
        // When the common handler has already dealt with the response, only the loading state is
        // hidden.
        if(ResponseHandler.handleResponse(this.owner.context, bytes, "11_117", true)){

            this.owner.hideLoading();
            return;
        }
        try {
            ConfigSubmit.SubmitResponse configResponse = ConfigSubmit.SubmitResponse.parseFrom(bytes);
            AppLogger.info(configResponse.toString());

            if(100 == configResponse.getResultCode()) {
                // An empty value is saved as an empty string, so submitAuthorize always runs on success.
                if(!StringUtils.isEmpty(configResponse.getValue())) {
                    this.owner.submitAuthorize(configResponse.getValue());
                } else {
                    this.owner.submitAuthorize("");
                }
            } else {
                ToastUtils.show(this.owner.context, configResponse.getResultText());
                this.owner.goToLogin();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(this.owner.context, "11_117");
            this.owner.goToLogin();
        }
    }
}
