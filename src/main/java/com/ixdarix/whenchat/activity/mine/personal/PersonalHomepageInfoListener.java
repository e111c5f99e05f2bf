package com.ixdarix.whenchat.activity.mine.personal;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.c.notice.NoticeMainDatabase;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import personpb.homepage.PersonBaseInfo;
import personpb.homepage.PersonHomepageInfo;

/**
 * Handles the homepage profile reply. The queryAll flag decides whether the gender-based follow-up
 * actions run.
 */
class PersonalHomepageInfoListener implements Response.Listener<byte[]> {
    final PersonalHomepageActivity activity;
    final boolean queryAll;

    PersonalHomepageInfoListener(PersonalHomepageActivity act, boolean isQueryAll) {
        activity = act;
        queryAll = isQueryAll;
    }

    @Override
    public void onResponse(byte[] response) {
        handleInfoResponse(response);
    }

    public void handleInfoResponse(byte[] response) {
        // The loading view is hidden before the shared handler runs, so it is hidden on every
        // path.
        activity.loadingView.setVisibility(View.GONE);

        if (ResponseHandler.handleResponse(activity.context, response, "14_175")) {
            return;
        }
        try {
            // The parsed reply is kept on the activity even when its code is not 100, so later
            // null checks on personInfo pass.
            activity.personInfo = PersonHomepageInfo.parseFrom(response);
            AppLogger.info(activity.personInfo.toString());
            if (100 != activity.personInfo.getCode()) {
                ToastUtils.show(activity.context, activity.personInfo.getMessage());
            } else {
                activity.scrollView.setVisibility(View.VISIBLE);
                PersonBaseInfo data = activity.personInfo.getBaseInfo();
                if (data != null) {
                    // For another member's page, the cached nickname and icon in the notice and
                    // friend stores are updated and a local broadcast is sent, so other screens
                    // pick up the change.
                    if (activity.personId != AppConfig.loginState) {
                        NoticeMainDatabase.getInstance(activity.context)
                                .updateIconAndNick(activity.personId, data.getIconUrl(), data.getNickName());
                        FriendDatabase.getInstance(activity.context)
                                .updateNickAndIcon(activity.personId, data.getNickName(), data.getIconUrl());
                        Intent intent = new Intent("WCActionPersonInfoUpdate");
                        intent.putExtra("PersonID", activity.personId);
                        intent.putExtra("PersonIconImage", data.getIconUrl());
                        intent.putExtra("PersonNickName", data.getNickName());
                        activity.localBroadcastManager.sendBroadcast(intent);

                        // A remark name set for this friend takes priority over the nickname; an
                        // empty remark falls back to the nickname.
                        String displayName = FriendDatabase.getInstance(activity.context)
                                .getRemarkName(activity.personId);
                        if (StringUtils.isEmpty(displayName)) {
                            displayName = data.getNickName();
                        }
                        activity.nicknameView.setText(displayName);
                        activity.nicknameOnTitleBar.setText(displayName);
                    } else {
                        activity.nicknameView.setText(data.getNickName());
                        activity.nicknameOnTitleBar.setText(data.getNickName());
                    }
                    activity.loadUserIcon(data.getIconUrl());
                    activity.showPersonalBaseInfo(data.getGender(), data.getBirthday(), data.getHeight(), data.getWeight());
                    activity.showCityDistance(data.getCityName(), data.getDistance());
                    activity.showActions(activity.personInfo.getAddFriendState());
                    // Follow-up actions run only when this listener was created with the queryAll
                    // flag.
                    if (queryAll) {
                        // A gender of 2 either asks whether one may post (one's own page), which
                        // then loads the dynamics list, or loads the list at once; any other gender
                        // hides the video call action.
                        if (data.getGender() == 2) {
                            if (activity.personId == AppConfig.loginState) {
                                activity.queryDynamicAuthority();
                            } else {
                                activity.queryDynamics();
                            }
                        } else {
                            activity.videoCallActionView.setVisibility(View.GONE);
                        }
                    }
                }
                // The strengths and the evaluation are shown whenever the code is 100.
                activity.showPersonalStrength(activity.personInfo);
                activity.showEvaluation(activity.personInfo.getAverageScore(), activity.personInfo.getEvaluationList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
