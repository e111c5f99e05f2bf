/*
 * Handles one page of browse history for ZbDetailBrowseActivity. After the shared response check
 * it parses the protobuf and copies the paging numbers back into the activity's request. It then
 * either replaces or extends the shown list, depending on loadType. The pull-to-refresh mode is
 * set from whether any items came back. onRefreshComplete runs on every path, so the refresh
 * indicator always stops.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.util.List;

import proto.BrowseList;

/**
 * 请求历史浏览记录信息响应监听.
 */
class BrowseDataListener implements Response.Listener<byte[]> {
    final ZbDetailBrowseActivity activity;
    /**
     * "initData" means a fresh load that clears the list; any other value is treated as appending
     * a further page.
     */
    final String loadType;

    BrowseDataListener(ZbDetailBrowseActivity context, String loadType) {
        this.activity = context;
        this.loadType = loadType;
    }

    @Override
    public void onResponse(byte[] bytes) {
        handleResponse(bytes);
    }

    public void handleResponse(byte[] byteArray) {
        // When the shared handler has already dealt with the response, only the refresh is ended
        // before returning.
        if (ResponseHandler.handleResponse(activity.context, byteArray, "14_110")) {
            activity.listView.onRefreshComplete();
            return;
        }
        try {
            BrowseList.BrowseListResponse response = BrowseList.BrowseListResponse.parseFrom(byteArray);
            AppLogger.info(response.toString());
            if (100 == response.getCode()) {
                // Stores the server's page index, size and total so the next request continues
                // from this page.
                activity.request.pageNo = response.getPageIndex();
                activity.request.pageSize = response.getPageSize();
                activity.request.totalCount = response.getTotalCount();
                List<BrowseList.ZbDetailItem> items = response.getItemsList();
                if ("initData".equals(loadType)) {
                    activity.details.clear();
                    if (null != items && items.size() > 0) {
                        activity.details.addAll(items);
                        // After a non-empty first page, only pulling from the end stays enabled,
                        // which loads more pages.
                        activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    } else {
                        activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    activity.listView.setEmptyView(activity.emptyTipsText);
                } else if (null == items || items.size() == 0) {
                    activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    activity.details.addAll(items);
                }
                activity.adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(activity.context, response.getMessage());
            }
        } catch (Exception e) {
            ResponseHandler.showParseErrorToast(activity.context, "14_110");
        }
        // Reached after success, after a code other than 100, and after a parse failure.
        activity.listView.onRefreshComplete();
    }
}
