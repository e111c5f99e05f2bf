/*
 * Applies a confirmed year and month to RewardDetailFragment, shows them as year-month text,
 * rebuilds the request, clears the list and loads the first page; cancelling changes nothing.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdarix.whenchat.view.YearMonthPickerDialog;

class MonthPickListener implements YearMonthPickerDialog.OnDateSelectedListener {
	final RewardDetailFragment fragment;

	MonthPickListener(RewardDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm(int year, int month) {
		fragment.year = year;
		fragment.month = month;
		// Pads single-digit months with a zero; for example, month 3 shows as the year followed by
		// "-03".
		if(fragment.month < 10){
			fragment.monthText.setText(year + "-0" + month);
		}else{
			fragment.monthText.setText(year + "-" + month);
		}

		// Replaces detailRequest, which drops the page number stored on the old request.
		fragment.updateRequestDate();
		// Turns load-more back on, since RewardDetailListener switches it off once a page comes
		// back empty.
		fragment.refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		fragment.items.clear();
		fragment.adapter.notifyDataSetChanged();
		fragment.fetchRewards(true);
	}

	@Override
	public void onCancel() {

	}
}
