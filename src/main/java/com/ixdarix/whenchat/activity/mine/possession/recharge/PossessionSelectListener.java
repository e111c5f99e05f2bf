/*
 * Forwards a currency picked in the currency dialog to RechargeActivity.modifyCurrency. The call
 * is skipped when the pick equals the activity's current currency, so reselecting it does nothing.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.ixdarix.whenchat.activity.mine.possession.CurrencyDialog;

/**
 * 货币选择点击监听.
 */
class PossessionSelectListener implements CurrencyDialog.CurrencySelectedListener {

    final RechargeActivity activity;

    PossessionSelectListener(RechargeActivity context) {
        this.activity = context;
    }

    @Override
    public void onCurrencySelected(int currency) {
        if (currency != activity.currency) {
            activity.modifyCurrency(currency);
        }
    }
}
