/*
 * Applies the home info reply to MineActivity. The in-flight flag is cleared first, then
 * ResponseHandler screens the bytes, and when it returns false they are parsed as a
 * MineHomeInfoResponse. Only code 100 updates lastRefreshTime, mineInfo, the prefs cache and the
 * header and entry views, while other codes show the server message as a toast.
 */
package com.ixdarix.whenchat.activity.mine;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import protocol.MineProtos;

import java.text.DecimalFormat;

class MineHomeInfoListener implements Response.Listener<byte[]> {

    final MineActivity activity;

    MineHomeInfoListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] responseBytes) {
        handleHomeInfo(responseBytes);
    }

    public void handleHomeInfo(byte[] responseBytes) {
        // Cleared before anything can throw, so a parse failure still allows the next request.
        activity.homeInfoRequesting = false;
        if (!ResponseHandler.handleResponse(activity.activityContext, responseBytes, "14_103")) {
            try {
                final MineProtos.MineHomeInfoResponse response = MineProtos.MineHomeInfoResponse.parseFrom(responseBytes);
                AppLogger.info(response.toString());

                final int code = response.getCode();
                if (100 == code) {
                    activity.lastRefreshTime = System.currentTimeMillis();
                    activity.mineInfo = response;
                    activity.saveInfoToPrefs(response);

                    //更新UI
                    activity.loadHeadImage(response.getIconImage2());
                    activity.nicknameText.setText(response.getNickName());
                    activity.updateGender(response.getGender());

                    // perfectState 2 shows the perfect-state view; any other value hides it.
                    activity.perfectStateView.setVisibility(response.getPerfectState() == 2 ? View.VISIBLE : View.GONE);

                    activity.updateCertState(response.getCertState());

                    activity.diamondAmountText.setText("" + response.getDiamondAmount());
                    // A diamond count of zero or less hides the text rather than showing 0.
                    activity.diamondAmountText.setVisibility(response.getDiamondAmount() > 0 ? View.VISIBLE : View.GONE);

                    // moneyType 1 picks the wc_dollar prefix, and any other value picks wc_rmb.
                    String currencyString = activity.getString(response.getMoneyType() == 1 ? R.string.wc_dollar : R.string.wc_rmb);
                    // The "0.0#" pattern keeps one or two decimals: 12.5 shows as 12.5, 12 as
                    // 12.0, and 3.456 as 3.46 under DecimalFormat's default HALF_EVEN rounding;
                    // zero or less shows nothing.
                    activity.incomeAmountText.setText(response.getIncome() > 0.0d ? (currencyString + new DecimalFormat("0.0#").format(response.getIncome())) : "");
                    activity.inviteRewardText.setText(response.getInviteReward() > 0.0d ? (currencyString + new DecimalFormat("0.0#").format(response.getInviteReward())) : "");
                    activity.inviteRedDot.setVisibility(response.getInviteRedDot() == 1 ? View.VISIBLE : View.GONE);

                    // vipState 0 shows the wc_vip_state_opened text and the icon, and any other
                    // value hides both.
                    activity.vipStateText.setText(response.getVipState() == 0 ? activity.getString(R.string.wc_vip_state_opened) : "");
                    activity.vipStateIcon.setVisibility(response.getVipState() == 0 ? View.VISIBLE : View.GONE);

                } else {
                    ToastUtils.show(activity.activityContext, response.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(activity.activityContext, "14_103");
            }
        }
    }
}
