/*
 * Shows one month's reward entries as a list that loads more when pulled from its end. The
 * selected year and month start as the current ones and are encoded into an IvDetailRequest whose
 * type is a year-then-two-digit-month number; the request is rebuilt whenever the month changes.
 * fetchRewards POSTs that request through Volley, and RewardDetailListener appends each page to
 * items and stores the next page number on the request. MonthClickListener and MonthPickListener
 * drive month changes. The helper listeners read and write this fragment's package-visible fields,
 * so onViewCreated must have run before any of them fire.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.KcPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.LazyFragment;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.api.IvDetailRequest;
import com.ixdarix.whenchat.entity.api.UserSummary;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.NumberUtils;
import com.ixdarix.whenchat.view.YearMonthPickerDialog;

import java.util.ArrayList;
import java.util.List;

public class RewardDetailFragment extends LazyFragment {
	/**
	 * Replaced on every month change; RewardDetailListener writes the next page number onto
	 * whichever instance is current.
	 */
	IvDetailRequest detailRequest;

	KcPullToRefreshListView refreshListView;
	TextView monthText;
	View loadingView;
	private View monthActionView;
	private ListView listView;

	RewardAdapter adapter;
	List<UserSummary> items = new ArrayList<>();

	Context context;

	/**
	 * -1 until onCreate fills them from the picker's current year and month.
	 */
	int year = -1, month = -1;

	private RequestQueue requestQueue;

	public RewardDetailFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue = RequestManager.getInstance(context).getRequestQueue();
		year = YearMonthPickerDialog.currentYear();
		month = YearMonthPickerDialog.currentMonth();
		// Built in onCreate so the request already exists when onViewCreated calls fetchRewards.
		updateRequestDate();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_invite_reward_detail, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		loadingView = view.findViewById(R.id.vLoading);

		monthText = (TextView) view.findViewById(R.id.tvMonth);
		monthActionView = view.findViewById(R.id.vMonthAction);
		monthActionView.setOnClickListener(new MonthClickListener(this));

		refreshListView = (KcPullToRefreshListView) view.findViewById(R.id.ptrlvBody);
		// Only a pull from the bottom loads more; MonthPickListener resets this mode after the
		// response listener disables it.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView.setOnRefreshListener(new RewardRefreshListener(this));
		listView = refreshListView.getRefreshableView();

		adapter = new RewardAdapter(items);
		listView.setAdapter(adapter);

		// The first page loads without the overlay; only a month change asks for it.
		fetchRewards(false);
	}

	final void showMonthPicker() {
		// The picker opens on the year and month currently selected.
		YearMonthPickerDialog picker = new YearMonthPickerDialog(context, year, month);
		picker.setOnDateSelectedListener(new MonthPickListener(this));
		picker.show();
	}
	final void updateRequestDate(){
		// A new request for each month, so the page cursor from the previous month is not carried
		// over.
		detailRequest = new IvDetailRequest(AppConfig.loginState);
		// Zero-pads the month so the number is always the year plus two month digits; for example,
		// month 5 appends "05" and month 11 appends "11", giving six digits for a four-digit year.
		if (month < 10){
			detailRequest.type = NumberUtils.parseInt(year + "0" +month);
		}else{
			detailRequest.type = NumberUtils.parseInt(year + "" +month);
		}
	}
	void fetchRewards(boolean showLoading) {
		// Both RewardDetailListener and RewardDetailErrorListener hide the overlay again.
		if (showLoading) {
			loadingView.setVisibility(View.VISIBLE);
		}
		ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(Request.Method.POST,
				detailRequest.getUrl(),
				new RewardDetailListener(this),
				new RewardDetailErrorListener(this), null);
		// The body is read at send time, so it includes the page number the last response stored.
		configuredByteRequest.setBody(detailRequest.getBody());
		requestQueue.add(configuredByteRequest);
	}

	class RewardAdapter extends BaseAdapter {

		private List<UserSummary> rewards;

		private LayoutInflater inflater;

		RewardAdapter(List<UserSummary> rewards) {
			this.rewards = rewards;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return this.rewards.size();
		}

		@Override
		public Object getItem(int position) {
			return rewards.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable when the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RewardAdapter.ViewHolder holder;
			// View-holder reuse: a new row inflates and caches its views in the tag, and a
			// recycled row reuses the cached holder.
			if (convertView == null) {
				holder = new RewardAdapter.ViewHolder();
				convertView = holder.createView(parent);
				convertView.setTag(holder);
			} else {
				holder = (RewardAdapter.ViewHolder) convertView.getTag();
			}
			holder.bind(position);
			return convertView;
		}

		private class ViewHolder {
			int layoutRes = R.layout.listitem_invite_reward_detail;
			TextView infoView;
			TextView timeView;
			TextView amountView;

			/**
			 * Pixel size for the first character of the amount, converted from 15sp once per
			 * holder.
			 */
			int textSize = DisplayUtils.sp2px(context, 15.0F);

			public View createView(ViewGroup parent) {
				View convertView = inflater.inflate(layoutRes, parent, false);
				infoView = (TextView) convertView.findViewById(R.id.tvInfo);
				timeView = (TextView) convertView.findViewById(R.id.tvTime);
				amountView = (TextView) convertView.findViewById(R.id.tvAmount);
				return convertView;
			}

			public void bind(int position) {
				UserSummary reward = rewards.get(position);
				infoView.setText(reward.name);
				if (reward.time != null) {
					// Widens the gaps by turning every space in the time string into three spaces;
					// a null time shows as empty text.
					timeView.setText(reward.time.replace(" ", "   "));
				} else {
					timeView.setText("");
				}

				// Index 0 of status is drawn at textSize and the rest in bold; for example, a
				// four-character status gets index 0 resized and indices 1 to 3 bold.
				try {
					SpannableString spannableString = new SpannableString(reward.status);
					spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, reward.status.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					amountView.setText(spannableString);
				} catch (Exception e) {
					amountView.setText(reward.status);
				}
			}

		}
	}
}
