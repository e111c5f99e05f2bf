/*
 * Parses the protobuf reply to the homepage dynamics request and updates the owning activity's
 * item list, pull-to-refresh mode and section visibility. The shared state lives on the activity
 * (the item list, the adapter, the query cursor and the views), and this listener only writes to
 * it. A reply that ResponseHandler has already dealt with only ends the refresh. A result code of
 * 100 merges the items and picks the empty-state views. Any other code, or a parse failure, goes
 * to the activity's load-failed display.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import profileproto.HomepageProtos.DynamicInfo;
import profileproto.HomepageProtos.HomepageResponse;

/**
 * This is to handle the response that gets the details of the user on their homepage.
 */
class HomepageResponseListener implements Response.Listener<byte[]> {
    final PersonalHomepageActivity activity;

    HomepageResponseListener(PersonalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    /**
     * 处理获取个人主页动态的网络返回结果
     *
     * @param bytes 网络返回的字节码
     */
    public void handleResponse(byte[] bytes) {
        // ResponseHandler gets the first look, using the request tag; when it returns true the
        // bytes are not parsed here and only the refresh spinner is stopped.
        if (ResponseHandler.handleResponse(activity.context, bytes, "14_176")) {
            activity.refreshLayout.onRefreshComplete();
            return;
        }
        try {
            HomepageResponse response = HomepageResponse.parseFrom(bytes);
            AppLogger.info(response.toString());
            if (100 == response.getResultCode()) {
                // The cursor from the server is kept on the activity's query object so a later
                // request can continue from it.
                activity.dynamicQuery.cursor = response.getCursor();
                // An end flag of 1 turns pulling off; any other value allows pulling up from the
                // end for more.
                activity.refreshLayout.setMode(response.getEndFlag() == 1
                        ? PullToRefreshBase.Mode.DISABLED
                        : PullToRefreshBase.Mode.PULL_FROM_END);

                if (response.getDynamicList() != null && response.getDynamicList().size() > 0) {
                    for (DynamicInfo dynamic : response.getDynamicList()) {
                        PersonalHomepageActivity.DynamicItem item = activity.new DynamicItem(dynamic.getDynamicId(), dynamic.getCoverUrl(), dynamic.getImageCount(), dynamic.getState());
                        // Removing before adding keeps one entry per item that is equal under
                        // DynamicItem's equals, and moves a re-sent item to the end, so a repeated
                        // page does not add a second cell for it.
                        activity.dynamicItems.remove(item);
                        activity.dynamicItems.add(item);
                    }
                    activity.dynamicAdapter.notifyDataSetChanged();
                }

                // Visibility is decided on the whole list, not on this page, so a page with no new
                // items still shows the grid if earlier pages filled it.
                if (activity.dynamicItems.size() > 0) {
                    activity.dynamicView.setVisibility(View.VISIBLE);
                    activity.dynamicGrid.setVisibility(View.VISIBLE);
                    activity.dynamicEmptyTipsView.setVisibility(View.GONE);
                } else {
                    // With no items, your own homepage shows the self tip only when releaseState is 1,
                    // and otherwise hides the section. Someone else's homepage always shows the
                    // "other" tip.
                    if (activity.personId == AppConfig.loginState) {
                        if (activity.releaseState == 1) {
                            activity.dynamicView.setVisibility(View.VISIBLE);
                            activity.dynamicGrid.setVisibility(View.GONE);
                            activity.dynamicEmptyTipsView.setText(R.string.wc_homepage_dynamic_empty_tips_for_self);
                            activity.dynamicEmptyTipsView.setVisibility(View.VISIBLE);
                        } else {
                            activity.dynamicView.setVisibility(View.GONE);
                        }
                    } else {
                        activity.dynamicView.setVisibility(View.VISIBLE);
                        activity.dynamicGrid.setVisibility(View.GONE);
                        activity.dynamicEmptyTipsView.setText(R.string.wc_homepage_dynamic_empty_tips_for_other);
                        activity.dynamicEmptyTipsView.setVisibility(View.VISIBLE);
                    }
                }
                activity.refreshLayout.onRefreshComplete();
            } else {
                activity.showDynamicLoadFailed();
                // A toast appears only when items are already shown; with an empty list the failed
                // state stands alone.
                if (activity.dynamicItems.size() != 0) {
                    ToastUtils.show(activity.context, response.getResultMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.showDynamicLoadFailed();
            if (activity.dynamicItems.size() != 0) {
                ResponseHandler.showParseErrorToast(activity.context, "14_176");
            }
        }

    }
}
