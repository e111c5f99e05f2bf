/*
 * Parses the signalling server's JSON reply into a result code, an error description and an
 * RtcConfig. On code 200 it reads the channel, token and addresses, plus optional network and SDK
 * flags. On any other code only desc is read, and config keeps its defaults. Missing required keys
 * and malformed JSON escape the constructor as the original exception, rethrown unchanged.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.base.StringUtils;
import com.netease.nrtc.engine.rawapi.RtcConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SignallingResponse {
	public int code;
	public String desc;
	public RtcConfig config;
	public boolean recording;

	public SignallingResponse(String json) {
		this.desc = "";
		this.config = new RtcConfig();
		this.recording = false;

		try {
			if (StringUtils.isEmpty((CharSequence) json)) {
				throw new IllegalArgumentException("config json is empty!");
			}

			JSONObject root = new JSONObject(json);
			// A missing code throws JSONException, and on success so does a missing cid, token or
			// ips.
			this.code = root.getInt("code");
			if (this.code != 200) {
				if (!root.isNull("desc")) {
					this.desc = root.getString("desc");
				}
			} else {
				this.config.appKeyChannel = root.optInt("source", 0);
				this.config.channel = root.getLong("cid");
				String token = root.getString("token");
				// getBytes() encodes the token with the platform default charset.
				this.config.encryptToken = token.getBytes();
				JSONObject ips = root.getJSONObject("ips");
				this.parseNetConfig(ips);
				if (!root.isNull("config")) {
					JSONObject configJson = root.getJSONObject("config");
					if (configJson != null) {
						// Errors inside the optional config block are printed and ignored, so
						// flags read before the failure keep their values.
						try {
							if (!configJson.isNull("net")) {
								JSONObject net = configJson.getJSONObject("net");
								if (!net.isNull("p2p")) {
									this.config.p2p = net.getBoolean("p2p");
								}

								if (!net.isNull("dtunnel")) {
									this.config.dTunnel = net.getBoolean("dtunnel");
								}

								if (!net.isNull("record")) {
									this.recording = net.getBoolean("record");
								}
							}

							if (!configJson.isNull("sdk")) {
								JSONObject sdk = configJson.getJSONObject("sdk");
								if (!sdk.isNull("gpl")) {
									this.config.gpl = sdk.getBoolean("gpl");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * turnaddrs is required. Empty groups are dropped, and config.turn is set only if a group
	 * remains; for example, [["a","b"],[]] yields [["a","b"]]. Failures in proxyaddrs are
	 * swallowed, while grey and token are optional.
	 */
	private void parseNetConfig(JSONObject ips) {
		try {
			JSONArray turnArray = ips.getJSONArray("turnaddrs");
			List<List<String>> turnAddrs = new ArrayList<>();

			for (int i = 0; i < turnArray.length(); ++i) {
				List<String> group = new ArrayList<>();
				JSONArray groupArray = turnArray.getJSONArray(i);

				for (int j = 0; j < groupArray.length(); ++j) {
					String address = groupArray.getString(j);
					group.add(address);
				}

				if (group.size() > 0) {
					turnAddrs.add(group);
				}
			}

			if (turnAddrs.size() > 0) {
				this.config.turn = turnAddrs;
			}

			try {
				if (!ips.isNull("proxyaddrs")) {
					List<String> proxyAddrs = new ArrayList<>();
					JSONArray proxyArray = ips.getJSONArray("proxyaddrs");

					for (int i = 0; i < proxyArray.length(); ++i) {
						String address = proxyArray.getString(i);
						proxyAddrs.add(address);
					}

					if (proxyAddrs.size() > 0) {
						this.config.proxy = proxyAddrs;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!ips.isNull("grey")) {
				this.config.grayReleased = ips.getBoolean("grey");
			}

			if (!ips.isNull("token")) {
				this.config.roomServerToken = ips.getString("token");
			}

		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Rethrows any throwable unchanged. The unchecked cast to T means checked types such as
	 * JSONException need no throws clause.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
