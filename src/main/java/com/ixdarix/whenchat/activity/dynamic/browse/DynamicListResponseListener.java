/*
 * Handles a reply for the dynamic list. It stops the refresh and load-more indicators, parses a
 * DynamicListResponse, and hands its items to DynamicListActivity.onDataLoaded.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.text.TextUtils;

import com.android.volley.Response;
import dynamicproto.DynamicBrowse;
import proto.DynamicProto;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class DynamicListResponseListener implements Response.Listener<byte[]> {

    final DynamicListActivity activity;

    DynamicListResponseListener(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        activity.refreshLayout.setRefreshing(false);
        if (activity.adapter.isLoadingMore()) {
            activity.adapter.loadMoreComplete();
        }
        final String iFlag = "18_102";
        // When ResponseHandler.handleResponse returns true, nothing more is done with the reply.
        if (ResponseHandler.handleResponse(activity.context, response, iFlag)) {
            return;
        }
        try {
            DynamicProto.DynamicListResponse mResponse = DynamicProto.DynamicListResponse.parseFrom(response);
            AppLogger.info(mResponse.toString());
            // Only code 100 loads data; any other code shows the server's message.
            if (100 == mResponse.getCode()) {
                // Copied into an ArrayList because onDataLoaded removes invalid items through the
                // list's iterator.
                List<DynamicBrowse.DynamicInfo> dynamics = new ArrayList<>(mResponse.getDynamicsList());
                // isRefresh is read before the cursor is overwritten; an empty cursor means
                // refreshData sent this request.
                activity.onDataLoaded(dynamics, TextUtils.isEmpty(activity.pageCursor));
                activity.pageCursor = mResponse.getCursor();
                activity.pageStatus = mResponse.getPageStatus();
            } else {
                ToastUtils.show(activity.context, mResponse.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, iFlag);
        }
    }

}
