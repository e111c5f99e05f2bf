/*
 * Links the pull-to-refresh list to InviterListFragment: every pull-from-end gesture sends the
 * fragment's shared invite request again through fetchInvites.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class InviterRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final InviterListFragment fragment;

	InviterRefreshListener(InviterListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.fetchInvites();
	}
}
