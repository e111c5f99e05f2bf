/*
 * Turns the byte response of the invite-list request into updates on the owning fragment.
 * ResponseHandler.handleResponse is checked first. When it returns true, the bytes are not parsed
 * and only the refresh is ended. Otherwise the bytes are parsed as an InvitedListResponse. A
 * return flag of 100 stores the next cursor, sets the invited-count text and appends the page. Any
 * other flag shows the server's return text. Both branches end the pull-to-refresh animation.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.api.InviterInfo;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.util.List;

import inviteproto.InvitedListProto;

/**
 * 功能：邀请好友列表请求返回的监听事件
 */
class InviteListResponseListener implements Response.Listener<byte[]> {

    /**
     * The list fragment whose page, count text, items and pull-to-refresh view this listener
     * updates.
     */
    final InviterListFragment fragment;

    InviteListResponseListener(InviterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(byte[] response) {
        parseInviteResponse(response);
    }

    public void parseInviteResponse(byte[] response)  {
        if (ResponseHandler.handleResponse(fragment.context, response, "14_144")) {
            fragment.refreshListView.onRefreshComplete();  // 刷新完毕
        } else {
            try {
                final InvitedListProto.InvitedListResponse inviteResponse = InvitedListProto.InvitedListResponse.parseFrom(response);
                if (100 == inviteResponse.getReturnFlag()) {
                    // The next page is stored before the items are added, so the next pull asks
                    // for the page after this one.
                    fragment.inviteRequest.pageNo = inviteResponse.getNextCursor();
                    fragment.countText.setText(String.format(fragment.getString(R.string.wc_invited_count), inviteResponse.getInvitedCount()));
                    final List<InviterInfo> inviterList = InviterInfo.fromList(inviteResponse.getInviterList());
                    // A non-empty page is appended to the existing items rather than replacing
                    // them. An empty page switches pull-to-refresh off, so the user cannot pull
                    // for another page.
                    if (0 != inviterList.size()) {
                        fragment.items.addAll(inviterList);
                        fragment.adapter.notifyDataSetChanged();
                    }
                    else {
                        fragment.refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                } else {
                    ToastUtils.show(fragment.context, inviteResponse.getReturnText());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(fragment.context, "14_144");
            }
            fragment.refreshListView.onRefreshComplete();  // 刷新完毕
        }
    }
}
