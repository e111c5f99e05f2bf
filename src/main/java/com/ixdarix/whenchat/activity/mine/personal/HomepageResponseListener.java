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
        if (ResponseHandler.handleResponse(activity.context, bytes, "14_176")) {
            activity.refreshView.h();
            return;
        }
        try {
            HomepageResponse response = HomepageResponse.parseFrom(bytes);
            AppLogger.info(response.toString());
            if (100 == response.getResultCode()) {
                // Stores the paging cursor for the next request. An end flag of 1 turns
                // pull-to-load off; any other value allows loading more from the end.
                activity.pager.cursor = response.getCursor();
                activity.refreshView.setMode(response.getEndFlag() == 1
                        ? PullToRefreshBase.Mode.DISABLED
                        : PullToRefreshBase.Mode.PULL_FROM_END);

                if (response.getDynamicList() != null && response.getDynamicList().size() > 0) {
                    for (DynamicInfo dynamic : response.getDynamicList()) {
                        PersonalHomepageActivity.DynamicItem item = activity.new DynamicItem(dynamic.getDynamicId(), dynamic.getContent(), dynamic.getImageUrl(), dynamic.getCreateTime());
                        // Removing before adding keeps one entry per item, as far as DynamicItem
                        // equality goes, and moves a reloaded item to the end of the list.
                        activity.dynamicItems.remove(item);
                        activity.dynamicItems.add(item);
                    }
                    activity.adapter.notifyDataSetChanged();
                }

                if (activity.dynamicItems.size() > 0) {
                    activity.dynamicLayout.setVisibility(View.VISIBLE);
                    activity.dynamicListView.setVisibility(View.VISIBLE);
                    activity.emptyTipsView.setVisibility(View.GONE);
                } else {
                    // With no items, your own homepage shows the self tip only when viewType is 1,
                    // and otherwise hides the section. Someone else's homepage always shows the
                    // "other" tip.
                    if (activity.userId == AppConfig.loginState) {
                        if (activity.viewType == 1) {
                            activity.dynamicLayout.setVisibility(View.VISIBLE);
                            activity.dynamicListView.setVisibility(View.GONE);
                            activity.emptyTipsView.setText(R.string.wc_homepage_dynamic_empty_tips_for_self);
                            activity.emptyTipsView.setVisibility(View.VISIBLE);
                        } else {
                            activity.dynamicLayout.setVisibility(View.GONE);
                        }
                    } else {
                        activity.dynamicLayout.setVisibility(View.VISIBLE);
                        activity.dynamicListView.setVisibility(View.GONE);
                        activity.emptyTipsView.setText(R.string.wc_homepage_dynamic_empty_tips_for_other);
                        activity.emptyTipsView.setVisibility(View.VISIBLE);
                    }
                }
                activity.refreshView.h();
            } else {
                activity.finishLoading();
                // Errors are shown only when some items are already listed; on an empty page the
                // failure passes silently.
                if (activity.dynamicItems.size() != 0) {
                    ToastUtils.showToast(activity.context, response.getResultMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.finishLoading();
            if (activity.dynamicItems.size() != 0) {
                ResponseHandler.showParseErrorToast(activity.context, "14_176");
            }
        }

    }
}
