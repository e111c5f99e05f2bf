/*
 * Parses the activation reply as a protobuf and, on result code 100, saves the flag that stops
 * ActivateAppRequest.send from sending again.
 */
package com.ixdarix.whenchat.entity.account;

import android.content.Context;

import com.android.volley.Response;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import proto.AdvertProtos.AdvertSendIncreaseResponse;

class ActivateAppResponseListener implements Response.Listener<byte[]> {

	final ActivateAppRequest request;
	final Context context;

	ActivateAppResponseListener(ActivateAppRequest request, Context context) {
		this.request = request;
		this.context = context;
	}

	@Override
	public void onResponse(byte[] response) {
		handleResponse(response);
	}

	public void handleResponse(byte[] response) {
		// Parse failures and other result codes are swallowed, so the flag stays false and the
		// next send retries; this reply does not pass through ResponseHandler.
		try {
			AdvertSendIncreaseResponse result = AdvertSendIncreaseResponse.parseFrom(response);
			AppLogger.info(result.toString());
			if (ResponseHandler.STATUS_OK == result.getResultCode()) {
				PreferenceUtils.putBoolean(context, PrefKeys.advertSendIncreaseKey, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
