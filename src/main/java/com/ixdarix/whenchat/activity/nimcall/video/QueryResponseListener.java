package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.country.CountryManager;

import userproto.CountryProtos;
import userproto.QueryProtos.QueryResponse;

/**
 * Fills in the peer account and country from a query response.
 */
class QueryResponseListener implements Response.Listener<byte[]> {

    final VideoAcquireFragment owner;

    QueryResponseListener(VideoAcquireFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResponse(byte[] response) {
        parseQueryResponse(response);
    }

    public void parseQueryResponse(byte[] response) {
        try {
            QueryResponse queryResponse = QueryResponse.parseFrom(response);
            // Only code 100 is applied; any other code leaves the fields unchanged.
            if (queryResponse != null && 100 == queryResponse.getCode()) {
                owner.peerAccount = queryResponse.getAccount();
                owner.noticeListView.setHeadline(owner.peerAccount);
                CountryProtos.CountryInfo peerCountryInfo = CountryManager.getInstance().getCountryInfo(queryResponse.getAccount());
                owner.toLanguageView.setText(CountryManager.getInstance().getCountryName(peerCountryInfo, owner.context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
