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

import memberproto.homepage.HomepageInfo;
import memberproto.homepage.HomepageInfoResponse;

/**
 * Handles the homepage profile reply. The refresh flag decides whether the gender-based follow-up
 * actions run.
 */
class PersonalHomepageInfoListener implements Response.Listener<byte[]> {
    final PersonalHomepageActivity activity;
    final boolean refresh;

    PersonalHomepageInfoListener(PersonalHomepageActivity act, boolean isRefresh) {
        activity = act;
        refresh = isRefresh;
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
            // null checks on profile pass.
            activity.profile = HomepageInfoResponse.parseFrom(response);
            AppLogger.info(activity.profile.toString());
            if (100 != activity.profile.getCode()) {
                ToastUtils.showToast(activity.context, activity.profile.getMessage());
            } else {
                activity.contentView.setVisibility(View.VISIBLE);
                HomepageInfo data = activity.profile.getData();
                if (data != null) {
                    // For another member's page, the cached nickname and icon in the notice and
                    // friend stores are updated and a local broadcast is sent, so other screens
                    // pick up the change.
                    if (activity.memberId != AppConfig.loginState) {
                        NoticeMainDatabase.getInstance(activity.context)
                                .updateIconAndNick(activity.memberId, data.getIcon(), data.getNickname());
                        FriendDatabase.getInstance(activity.context)
                                .updateNickAndIcon(activity.memberId, data.getNickname(), data.getIcon());
                        Intent intent = new Intent("WCActionPersonInfoUpdate");
                        intent.putExtra("PersonID", activity.memberId);
                        intent.putExtra("PersonIconImage", data.getIcon());
                        intent.putExtra("PersonNickName", data.getNickname());
                        activity.localBroadcastManager.sendBroadcast(intent);

                        // A remark name set for this friend takes priority over the nickname; an
                        // empty remark falls back to the nickname.
                        String typeName = FriendDatabase.getInstance(activity.context)
                                .getRemarkName(activity.memberId);
                        if (StringUtils.isEmpty(typeName)) {
                            typeName = data.getNickname();
                        }
                        activity.nicknameText.setText(typeName);
                        activity.titleText.setText(typeName);
                    } else {
                        activity.nicknameText.setText(data.getNickname());
                        activity.titleText.setText(data.getNickname());
                    }
                    PersonalHomepageActivity.bindLabels(activity, data.getLabels());
                    activity.bindBaseInfo(data.getGender(), data.getBirthday(), data.getHeight(), data.getWeight());
                    PersonalHomepageActivity.bindStats(activity, data.getFollowCount(), data.getFansCount());
                    PersonalHomepageActivity.bindDynamicSummary(activity, data.getDynamicSummary());
                    // Follow-up actions run only when this listener was created with the refresh
                    // flag.
                    if (refresh) {
                        // A gender of 2 either shows the self actions on one's own page or loads
                        // the dynamics list; any other gender hides the call view.
                        if (data.getGender() == 2) {
                            if (activity.memberId == AppConfig.loginState) {
                                activity.showSelfActions();
                            } else {
                                activity.loadDynamics();
                            }
                        } else {
                            activity.callView.setVisibility(View.GONE);
                        }
                    }
                }
                // The header and tags are bound whenever the code is 100, even if the data is
                // null.
                PersonalHomepageActivity.refreshHeader(activity, activity.profile);
                PersonalHomepageActivity.bindTags(activity, activity.profile.getTagIds(), activity.profile.getTagNames());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
