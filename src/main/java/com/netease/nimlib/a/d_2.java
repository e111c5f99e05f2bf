package com.netease.nimlib.a;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class d_2 {
	private String d;
	private String a;
	private int b;
	private int c;
	private List<a_2> e = new ArrayList<a_2>();
	private List<a_2> f = new ArrayList<a_2>();
	private List<a_2> g = new ArrayList<a_2>();

	public d_2(JSONObject object) {
		if (object != null) {
			try {
				a = object.optString("name");
				c = object.optInt("operate");
				b = object.optInt("match");
				d = object.optString("config");
				// getJSONArray throws if "keys" is missing, which drops the whole group's keys.
				JSONArray array = object.getJSONArray("keys");
				if (array != null) {
					for (int i = 0; i < array.length(); ++i) {
						JSONObject keyObj = array.getJSONObject(i);
						// Each key inherits the group's match, operate and config unless it sets
						// its own.
						a_2 key = new a_2(keyObj, b, c, d);
						switch (key.c()) {
							case 1:
								e.add(key);
								break;
							case 2:
								f.add(key);
								break;
							case 3:
								g.add(key);
								break;
							// Keys with an operate other than 1 to 3 are ignored.
							default:
								break;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public final int a() {
		return c;
	}

	public final List<a_2> b() {
		return e;
	}

	public final List<a_2> c() {
		return f;
	}

	public final List<a_2> d() {
		return g;
	}

	static final class a_2 {
		private String a;
		private int b = 0;
		private int c = 0;
		private String d = "";

		// 未单独配置的属性取所在词库的值
		public a_2(JSONObject object, int matchType, int operateType, String configStr) {
			if (object != null) {
				try {
					// A key without "key" keeps a null text but still gets inherited fields? No:
					// the exception skips the defaults below, leaving match and operate at 0.
					a = object.getString("key");
					b = object.optInt("match");
					c = object.optInt("operate");
					d = object.optString("config");
					// A zero from optInt means absent, so the group value is used.
					if (b == 0) {
						b = matchType;
					}
					if (c == 0) {
						c = operateType;
					}
					if (TextUtils.isEmpty(d)) {
						d = configStr;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		public final String a() {
			return a;
		}

		public final int b() {
			return b;
		}

		public final int c() {
			return c;
		}
	}
}
