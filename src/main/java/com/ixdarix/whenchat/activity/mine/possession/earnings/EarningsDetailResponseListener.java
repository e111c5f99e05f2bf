/*
 * Parses the byte reply of an earnings detail request, copies the balance, income and withdrawn
 * totals into the activity's summary, and fills or extends the details list behind the adapter.
 * The loadType captured at construction decides whether the page replaces the list or is appended.
 * The list's pull mode is switched so that an empty page stops further paging.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;
import dataproto.EarningsDetailProto;

import java.util.List;

class EarningsDetailResponseListener implements Response.Listener<byte[]> {

    final EarningsDetailBrowseActivity activity;
    final String loadType;

    EarningsDetailResponseListener(EarningsDetailBrowseActivity activity, String loadType) {
        this.activity = activity;
        this.loadType = loadType;
    }

    @Override
    public void onResponse(byte[] response) {
        handleDetailResponse(response);
    }

    /**
     * loadType "initData" replaces the list. Any other value appends a page. onRefreshComplete() runs
     * on every path.
     */
    public void handleDetailResponse(byte[] response) {
        // The request tag comes from activity.request.routeCode, not a fixed string.
        if (ResponseHandler.handleResponse(activity.context, response, activity.request.routeCode)) {
            // A true result from ResponseHandler.handleResponse skips parsing, so the refresh
            // state has to be closed here before the early return.
            activity.listView.onRefreshComplete();
            return;
        }
        try {
            EarningsDetailProto.Response mResponse = EarningsDetailProto.Response.parseFrom(response);
            AppLogger.info(mResponse.toString());
            // Code 100 is the success code. Any other code only toasts the server message and
            // leaves the list and summary as they were.
            if (100 == mResponse.getCode()) {
                activity.summary.balance = mResponse.getBalance();
                activity.summary.income = mResponse.getIncome();
                activity.summary.withdrawn = mResponse.getWithdrawn();
                List<EarningsDetailProto.Item> list = mResponse.getItemsList();
                if ("initData".equals(loadType)) {
                    activity.details.clear();
                    if (list != null && list.size() > 0) {
                        activity.details.addAll(list);
                        // A non-empty first page enables pulling from the end to load more. An
                        // empty first page disables pulling altogether.
                        activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    } else activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    activity.listView.setEmptyView(activity.emptyTipsText);
                } else {
                    // An empty later page disables paging and keeps the rows already shown.
                    if (list == null || list.size() == 0) activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    else activity.details.addAll(list);
                }
                activity.adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(activity.context, mResponse.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, activity.request.routeCode);
        }
        activity.listView.onRefreshComplete();
    }

}
