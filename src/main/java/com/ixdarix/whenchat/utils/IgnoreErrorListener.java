/*
 * Volley error callback that drops every request failure without logging or retrying.
 */
package com.ixdarix.whenchat.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class IgnoreErrorListener implements Response.ErrorListener {
	@Override
	public void onErrorResponse(VolleyError volleyError) {
	}
}
