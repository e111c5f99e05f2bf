package com.ixdarix.whenchat.activity.mine.personal;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import dynamic.DynamicAuthorityQuery;

/**
 * Handles the reply to whether one may post dynamics, which decides whether the "more" icon is
 * shown on the dynamics title and whether a tap there starts a release.
 */
class PersonalHomepageMoreIconListener implements Response.Listener<byte[]> {
    final PersonalHomepageActivity activity;

    PersonalHomepageMoreIconListener(PersonalHomepageActivity act) {
        activity = act;
    }

    @Override
    public void onResponse(byte[] response) {
        handleMoreIconResponse(response);
    }

    public void handleMoreIconResponse(byte[] response) {
        if (ResponseHandler.handleResponse(activity.context, response, "18_107")) {
            return;
        }
        try {
            DynamicAuthorityQuery.Result data = DynamicAuthorityQuery.Result.parseFrom(response);
            AppLogger.info(data.toString());
            if (100 == data.getResultCode()) {
                activity.releaseState = data.getAuthorityFlag();
                // A release state of 1 shows the "more" icon on the right; any other type clears
                // every drawable.
                if (activity.releaseState == 1) {
                    activity.dynamicTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.personal_homepage_icon_more, 0);
                } else {
                    activity.dynamicTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                ToastUtils.show(activity.context, data.getResultMessage());
            }
            // Success, a server error and a parse failure all end by stopping the refresh and
            // loading the dynamics list.
            activity.refreshLayout.onRefreshComplete();
            activity.queryDynamics();
        } catch (Exception e) {
            e.printStackTrace();
            activity.refreshLayout.onRefreshComplete();
            activity.queryDynamics();
        }
    }
}
