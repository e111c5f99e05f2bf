/*
 * Base for request objects that supply a URL and a body; buildUrl makes each service URL from the
 * configured base and prefix plus a PortCall query naming the port.
 */
package com.ixdarix.whenchat.entity;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixdarix.whenchat.config.AppConfig;

public abstract class BaseRequest {

	public static String buildUrl(final String path){
		switch (0) {
			case 1001: {
				String data = null;
				try {
					JSONObject object = new JSONObject("");
					data = object.getString("data");
					object.getBoolean("isclose");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				EventLogger.logEvent(null, "", data);
				break;
			}
			default:
				break;
		}
		// A new 32-character upper-case hex id on every call, so two calls for the same port give
		// different URLs.
		String Unid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
		return AppConfig.apiBaseUrl + AppConfig.gcPortPrefix + "PortCall?" + "Unid=" + Unid
			+ "&Port=" + path;
	}

	public abstract String getUrl();

	public abstract byte[] getBody();
}
