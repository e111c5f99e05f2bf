/*
 * Handles each page of reward-detail bytes. It hides the loading overlay, lets ResponseHandler
 * take responses it recognises, and otherwise parses a RewardDetail.Result. Code 100 stores the
 * next page on the request and appends the rewards, or switches load-more off when the page is
 * empty; any other code toasts the server message. Every path ends the list's refresh spinner.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.view.View;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.api.UserSummary;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.util.List;

import protocol.RewardDetail;

class RewardDetailListener implements Response.Listener<byte[]> {

	final RewardDetailFragment fragment;

	RewardDetailListener(RewardDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(byte[] response) {
		handleResponse(response);
	}

	public void handleResponse(byte[] response) {
		fragment.loadingView.setVisibility(View.GONE);
		// A true return means ResponseHandler has already dealt with the response, so parsing is
		// skipped and only the spinner is stopped.
		if (ResponseHandler.handleResponse(fragment.context,
				response, fragment.detailRequest.routeCode)) {
			fragment.refreshListView.onRefreshComplete();
			return;
		}
		try {
			RewardDetail.Result rewardDetail = RewardDetail.Result.parseFrom(response);
			if (100 == rewardDetail.getCode()) {
				// Stores the next page so the next pull continues from where this page ended.
				fragment.detailRequest.pageNo = rewardDetail.getNextStart();
				List<UserSummary> rewardList = UserSummary.fromList(rewardDetail.getRewardList());
				if (rewardList.size() != 0) {
					fragment.items.addAll(rewardList);
					fragment.adapter.notifyDataSetChanged();
				} else {
					// An empty page means there is no more data; load-more stays off until
					// MonthPickListener turns it back on.
					fragment.refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			} else {
				ToastUtils.show(fragment.context, rewardDetail.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ResponseHandler.showParseErrorToast(fragment.context, fragment.detailRequest.routeCode);
		}
		fragment.refreshListView.onRefreshComplete();
	}
}
