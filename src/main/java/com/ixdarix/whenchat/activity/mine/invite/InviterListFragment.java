/*
 * Shows a list of invited users that loads more when pulled from its end, fed by POSTing one
 * shared InviterListRequest through the app's Volley queue. onCreate gets the queue and builds the
 * request. onViewCreated wires the list and adapter and sends the first request, and each later
 * pull sends the same request again via InviterRefreshListener. The response and error listeners
 * get this fragment, so items, adapter and refreshListView are package-visible for them to update.
 * Each row shows a Glide-loaded avatar, a remark name from FriendDatabase when there is one, and
 * the invite time.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.KcPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.LazyFragment;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.entity.api.InviterInfo;
import com.ixdarix.whenchat.entity.api.InviterListRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.view.RoundedBitmapImageViewTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviterListFragment extends LazyFragment {

	InviterListRequest inviteRequest;

	KcPullToRefreshListView refreshListView;
	TextView countText;
	private ListView listView;

	InviterAdapter adapter;
	/**
	 * Shared backing list: the adapter holds this same reference, so code that appends here must
	 * call adapter.notifyDataSetChanged afterwards for the rows to redraw.
	 */
	List<InviterInfo> items = new ArrayList<>();

	/**
	 * Captured in onAttach; onCreate and the adapter constructor both read it, so it must be set
	 * before either runs.
	 */
	Context context;

	private RequestQueue requestQueue;

	public InviterListFragment() {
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
		// Created here rather than in fetchInvites, so one instance and any paging state written
		// onto it lasts for the fragment's whole life.
		inviteRequest = new InviterListRequest(AppConfig.loginState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_inviter_list, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		countText = (TextView) view.findViewById(R.id.tvInvitedCount);

		refreshListView = (KcPullToRefreshListView) view.findViewById(R.id.ptrlvBody);
		// PULL_FROM_END makes the gesture a load-more at the bottom only; there is no pull-down
		// refresh.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView.setOnRefreshListener(new InviterRefreshListener(this));
		listView = refreshListView.getRefreshableView();

		// The adapter is built only after onAttach, because its constructor reads context for the
		// inflater and the remark-name map.
		adapter = new InviterAdapter(items);
		listView.setAdapter(adapter);

		// Requests the first page; later pages are requested only through the refresh listener.
		fetchInvites();
	}

	/**
	 * The same request object is sent every time; its page is advanced by the response listener.
	 */
	final void fetchInvites() {
		// Builds a new ConfiguredByteRequest on each call from the shared request's URL and body,
		// with success and error listeners bound to this fragment.
		ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(Request.Method.POST,
				inviteRequest.getUrl(),
				new InviteListResponseListener(this),
				new InviteListErrorListener(this), null);
		// The body is read at send time, so it carries whatever state the shared request holds at
		// that moment.
		configuredByteRequest.setBody(inviteRequest.getBody());
		requestQueue.add(configuredByteRequest);
	}

	class InviterAdapter extends BaseAdapter {

		private List<InviterInfo> invites;

		private LayoutInflater inflater;

		/**
		 * Remark names keyed by user id, loaded once when the adapter is constructed.
		 */
		private HashMap<Integer, String> nicknameMap;

		InviterAdapter(List<InviterInfo> invites) {
			this.invites = invites;
			inflater = LayoutInflater.from(context);
			nicknameMap = FriendDatabase.getInstance(context).getRemarkNames();
		}

		@Override
		public int getCount() {
			return this.invites.size();
		}

		@Override
		public Object getItem(int position) {
			return invites.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable when the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// View-holder reuse: a new row inflates and caches its views in the tag, and a
			// recycled row reuses the cached holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = holder.createView(parent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.bind(position);
			return convertView;
		}

		private class ViewHolder {
			int layoutRes = R.layout.listitem_inviterlist;

			ImageView iconView;
			TextView nameView;
			TextView timeView;

			public View createView(ViewGroup parent) {
				View convertView = inflater.inflate(layoutRes, parent, false);
				iconView = (ImageView) convertView.findViewById(R.id.ivUserIcon);
				nameView = (TextView) convertView.findViewById(R.id.tvNickname);
				timeView = (TextView) convertView.findViewById(R.id.tvTime);
				return convertView;
			}

			public void bind(int position) {
				InviterInfo invite = invites.get(position);
				// Loads the avatar as a centre-cropped bitmap into a rounded target;
				// common_head_bg shows while loading and on failure.
				Glide.with(context)
						.load(invite.avatar)
						.asBitmap()
						.centerCrop()
						.dontAnimate()
						.placeholder(R.drawable.common_head_bg)
						.error(R.drawable.common_head_bg)
						.into(new RoundedBitmapImageViewTarget(iconView));
				String remarkName = nicknameMap.get(invite.id);
				// Prefers the remark name and falls back to the server nickname when StringUtils
				// finds it empty; for example, no entry for invite.id gives null, so
				// invite.nickname is shown.
				nameView.setText(!StringUtils.isNotEmpty(remarkName) ? invite.nickname : remarkName);
				timeView.setText(invite.time);
			}

		}
	}
}
