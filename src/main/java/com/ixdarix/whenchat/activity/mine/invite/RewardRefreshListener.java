/*
 * Each pull from the list end asks RewardDetailFragment for the next reward page, without the
 * full-screen loading overlay.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RewardRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final RewardDetailFragment fragment;

	RewardRefreshListener(RewardDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.fetchRewards(false);
	}
}
