/*
 * Handles the text-config reply. ResponseHandler first claims one-byte event replies. A result
 * code of 100 then replaces the shared cache and saves the raw bytes for after a restart, while
 * other codes show the server's text.
 */
package com.ixdarix.whenchat.entity.account;

import android.content.Context;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.FileUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.io.File;

import proto.AppWordConfigProtos.AppWordConfigBrowseResponse;
import proto.AppWordConfigProtos.AppWordConfigItem;

class WordConfigResponseListener implements Response.Listener<byte[]> {

    final WordConfigRequest request;
    final Context context;

    WordConfigResponseListener(WordConfigRequest request, Context context) {
        this.request = request;
        this.context = context;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        // True means a null context or an event byte that is already handled, so there is nothing
        // to parse.
        if (ResponseHandler.handleResponse(context, response, "11_120")) {
            return;
        }
        try {
            AppWordConfigBrowseResponse wcs = AppWordConfigBrowseResponse.parseFrom(response);
            if (ResponseHandler.STATUS_OK == wcs.getResultCode()) {
                // Cleared only after a success code, so failures keep the old entries; with a
                // repeated type the later item wins.
                WordConfigRequest.cache.clear();
                if (wcs.getConfigList() != null) {
                    for (AppWordConfigItem wc : wcs.getConfigList()) {
                        WordConfigRequest.cache.put(wc.getType(), new AppWordConfig(wc));
                    }
                }
                // Saved under the name loadConfigs reads, so the map can be rebuilt after a
                // restart.
                FileUtils.writeBytes(response, context.getFilesDir().getAbsolutePath() + File.separator, "AppWordConfigs");
            } else {
                ToastUtils.show(context, wcs.getResultText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
