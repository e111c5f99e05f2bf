/*
 * Volley error callback for the text-config request; it keeps the request and does nothing with
 * the error.
 */
package com.ixdarix.whenchat.entity.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WordConfigErrorListener implements Response.ErrorListener {

	final WordConfigRequest request;

	WordConfigErrorListener(WordConfigRequest request) {
		this.request = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
