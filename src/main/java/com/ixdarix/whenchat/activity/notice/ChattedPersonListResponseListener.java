/*
 * Fills ChattedPersonActivity's list from a CallItemListResponse. ResponseHandler sees the bytes
 * first, and if it returns true only the spinner is stopped. Otherwise a code-100 reply clears
 * chattedPersons, stores the offset as vipStatus and adds the parsed items before reloading the
 * adapter. After that the spinner stops, and an empty list shows the empty-state view.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.android.volley.Response;
import com.syvalio.OnlineStateManager;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.nimcall.CallItem;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import callrecord.CallItemListProto.CallItemListResponse;

class ChattedPersonListResponseListener implements Response.Listener<byte[]> {
    private final ChattedPersonActivity activity;

    ChattedPersonListResponseListener(ChattedPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        if (ResponseHandler.handleResponse(activity.context, response, "17_100")) {
            activity.refreshLayout.setRefreshing(false);
        } else {
            try {
                CallItemListResponse chattedPersonsResponse = CallItemListResponse.parseFrom(response);
                AppLogger.info(chattedPersonsResponse.toString());
                if (100 == chattedPersonsResponse.getCode()) {
                    // The link view is hidden on every successful reload and shown again only when
                    // the list is cut to three rows below.
                    activity.linkView.setVisibility(View.GONE);
                    activity.chattedPersons.clear();
                    activity.vipStatus = chattedPersonsResponse.getOffset();
                    List<CallItem> itemList = CallItem.fromList(chattedPersonsResponse.getItemsList());
                    if (itemList.size() > 0) {
                        // With offset 0, every returned account is subscribed to online-state
                        // updates and the list is capped. For 5 items, 5 accounts are subscribed,
                        // the link view shows and only the first 3 rows are added; for 2 items,
                        // both are added. Any other offset adds all items without subscribing.
                        if (chattedPersonsResponse.getOffset() == 0) {
                            if (itemList.size() > 0) {
                                ArrayList<String> accounts = new ArrayList<>();
                                for (CallItem item : itemList) {
                                    // Each item's itemType becomes the account string passed to
                                    // OnlineStateManager.
                                    accounts.add(item.itemType + "");
                                }
                                OnlineStateManager.subscribe(accounts);
                            }
                            if (itemList.size() >= 3) {
                                activity.linkView.setVisibility(View.VISIBLE);
                                activity.chattedPersons.addAll(itemList.subList(0, 3));
                            } else
                                activity.chattedPersons.addAll(itemList);
                        } else
                            activity.chattedPersons.addAll(itemList);
                    }
                    activity.adapter.reloadData();
                } else {
                    ToastUtils.show(activity.context, chattedPersonsResponse.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(activity.context, "17_100");
            }
            // Runs after success, a non-100 code and a parse failure alike, so the spinner stops
            // once the reply has been processed.
            activity.refreshLayout.setRefreshing(false);
            if (activity.chattedPersons.size() == 0)
                activity.bodyEmptyTipsView.setVisibility(View.VISIBLE);
        }
    }
}
