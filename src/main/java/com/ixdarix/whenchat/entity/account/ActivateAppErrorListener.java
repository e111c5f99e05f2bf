/*
 * Volley error callback for the activation request; it keeps the request and does nothing with the
 * error.
 */
package com.ixdarix.whenchat.entity.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ActivateAppErrorListener implements Response.ErrorListener {

	final ActivateAppRequest request;

	ActivateAppErrorListener(ActivateAppRequest request) {
		this.request = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
