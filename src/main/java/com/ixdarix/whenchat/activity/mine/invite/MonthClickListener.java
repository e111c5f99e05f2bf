/*
 * Opens RewardDetailFragment's year-month picker whenever the month action view is clicked.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.view.View;

class MonthClickListener implements View.OnClickListener {
	final RewardDetailFragment fragment;

	MonthClickListener(RewardDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showMonthPicker();
	}

}
