/*
 * Receives the incoming call data and fills the activity's callInfo from the JSON extra. It then
 * decides whether to accept the call. It first records the channel id, marks chat as supported and
 * closes any open expand dialog. Next it parses the extra, preferring a locally stored remark name
 * over the sent nickname. Finally it accepts when the sent CallID is empty or matches the id this
 * activity requested; otherwise it calls CallManager's hangUpAll.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.ixdarix.whenchat.activity.nimcall.CallManager;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.utils.NumberUtils;
import com.ixdarix.whenchat.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ConsumeCallDataListener implements CallManager.CallDataListener {

    final VideoConsumeActivity activity;

    ConsumeCallDataListener(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallData(AVChatData avChatData) {
        // The channel id and support flag are set before parsing, so they hold even when the extra
        // is unreadable.
        activity.channelId = avChatData.getChatId();
        activity.chatSupported = true;

        if (activity.expandDialog != null) {
            // The reference is cleared after dismissing, so a later call never dismisses the same
            // dialog twice.
            activity.expandDialog.dismiss();
            activity.expandDialog = null;
        }

        try {
            // Any exception from here down, including a null or malformed extra, ends parsing
            // silently. Fields already assigned keep their new values, and the accept-or-hang-up
            // decision below still runs.
            JSONObject callData = new JSONObject(avChatData.getExtra());
            activity.callInfo.callId = callData.optString("CallID");
            activity.callInfo.peerId = NumberUtils.parseInt(callData.optString("MemberID"));
            String remarkName = FriendDatabase.getInstance(activity.context).getRemarkName(activity.callInfo.peerId);
            // A non-empty remark name stored for peerId wins over the NickName sent by the caller.
            activity.callInfo.nickname = StringUtils.isNotEmpty(remarkName) ? remarkName : callData.optString("NickName");
            activity.callInfo.iconImage = callData.optString("IconImage");
            int freeTime = callData.optInt("StartChargeTime");
            int rewardTime = callData.optInt("StartRewardTime");
            // waitCount is the sum of the two times. For example, StartChargeTime 30 and
            // StartRewardTime 15 give 45. A missing key counts as 0 through optInt.
            activity.waitCount = freeTime + rewardTime;
            activity.callInfo.countryFlag = callData.optString("CountryFlag");
            activity.callInfo.countryNameScn = callData.optString("CountryNameSCN");
            activity.callInfo.countryNameTcn = callData.optString("CountryNameTCN");
            activity.callInfo.countryNameEcn = callData.optString("CountryNameECN");
            activity.callInfo.friendState = callData.optInt("FriendState");
            activity.callInfo.localLanCode = callData.optString("LocalLanCode");

            JSONArray personLabels = callData.optJSONArray("PersonLabels");
            // The label list is replaced only when the array is present and non-empty; otherwise
            // callInfo keeps whatever list it had before.
            if (personLabels != null && personLabels.length() > 0) {
                activity.callInfo.personLabels = new ArrayList<>();
                for (int i = 0; i < personLabels.length(); i++) {
                    activity.callInfo.personLabels.add(personLabels.optString(i));
                }
            }
            activity.callInfo.distance = callData.optString("Distance");
        } catch (Exception ignore) {
        }

        // CallID为空或与请求一致时接听，否则挂断该呼叫
        if (StringUtils.isEmpty(activity.callInfo.callId)) {
            activity.accept();
        } else {
            // activity.callId must be non-null when a CallID was sent, since equals is called on
            // it.
            if (activity.callId.equals(activity.callInfo.callId)) {
                activity.accept();
            } else {
                CallManager.getInstance().hangUpAll();
            }
        }
    }

}
