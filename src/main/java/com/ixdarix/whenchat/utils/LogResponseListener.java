/*
 * Parses each upload reply as a ResponseProto and logs its text form. Parse failures are printed
 * and swallowed, and the log output appears only when AppLogger is enabled.
 */
package com.ixdarix.whenchat.utils;

import com.android.volley.Response;

import proto.CountryInfoProtos;

final class LogResponseListener implements Response.Listener<byte[]> {
	@Override
	public void onResponse(byte[] response) {
		parseAndLog(response);
	}

	public void parseAndLog(byte[] data) {
		try {
			CountryInfoProtos.ResponseProto response = CountryInfoProtos.ResponseProto.parseFrom(data);
			String log = response.toString();
			AppLogger.info(log);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
