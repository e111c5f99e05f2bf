/*
 * When a package is picked in RechargeDialogActivity, shows the close button and retitles the
 * dialog as the pay-way step. It then adds a RechargePayFragment for that package on the back
 * stack, so pressing back returns to the package list.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.ixdarix.whenchat.R;

/**
 * 充值程序包选择监听.
 */
class RechargeDialogListener implements RechargeSetMealFragment.OnPackageSelectedListener {

    final RechargeDialogActivity activity;

    RechargeDialogListener(RechargeDialogActivity context) {
        this.activity = context;
    }

    @Override
    public void onPackageSelected(String orderNo, int currency, String payPrice, String productId, String zbDesc, int price) {
        activity.closeButton.setVisibility(View.VISIBLE);
        activity.titleView.setText(activity.getString(R.string.wc_pay_way));
        activity.resultFragment = RechargePayFragment.newInstance(orderNo, currency, payPrice, productId, zbDesc, price);
        // Using add rather than replace keeps the package fragment beneath the new one.
        activity.fragmentManager.beginTransaction().add(R.id.flRechargeContainer, activity.resultFragment).addToBackStack("null").commit();
    }
}
