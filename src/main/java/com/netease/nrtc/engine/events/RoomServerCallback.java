/*
 * Turns an HTTP reply from the room server into one onResult call on the optional handler.
 * Transport errors pass through unchanged. A JSON body maps code 200 to "success" and any other
 * code to its errmsg, using -1 when code is absent. A body that is not valid JSON is reported as
 * 400 together with the raw text.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.base.http.HttpRequest;
import com.netease.nrtc.engine.rawapi.IRtcRoomServerHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class RoomServerCallback implements HttpRequest.Callback {
	final RoomServerConfig config;
	final IRtcRoomServerHandler handler;

	RoomServerCallback(RoomServerConfig config, IRtcRoomServerHandler handler) {
		this.config = config;
		this.handler = handler;
	}

	@Override
	public final void onError(int code, String message) {
		if (this.handler != null) {
			this.handler.onResult(code, message);
		}

	}

	@Override
	public final void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int code = json.optInt("code", -1);
			if (this.handler != null) {
				if (code == 200) {
					this.handler.onResult(200, "success");
				} else {
					this.handler.onResult(code, json.optString("errmsg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (this.handler != null) {
				this.handler.onResult(400, response);
			}
		}
	}
}
