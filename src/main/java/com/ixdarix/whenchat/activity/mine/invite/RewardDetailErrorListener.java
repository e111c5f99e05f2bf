/*
 * On a network failure of the reward-detail request, shows the Volley error for its route code,
 * ends the list's refresh spinner and hides the loading overlay, and leaves loaded items in place.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class RewardDetailErrorListener implements Response.ErrorListener {
	final RewardDetailFragment fragment;

	RewardDetailErrorListener(RewardDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ResponseHandler.showVolleyError(fragment.context, fragment.detailRequest.routeCode, error);
		fragment.refreshListView.onRefreshComplete();
		fragment.loadingView.setVisibility(View.GONE);
	}
}
