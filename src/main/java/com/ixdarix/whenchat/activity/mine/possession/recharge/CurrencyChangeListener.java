/*
 * Forwards a currency picked in CurrencyDialog to the set-meal fragment, sending a modify request
 * only when it differs from the fragment's current moneyType; re-picking the current one does
 * nothing.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.ixdarix.whenchat.activity.mine.possession.CurrencyDialog;

class CurrencyChangeListener implements CurrencyDialog.CurrencySelectedListener {
    final RechargeSetMealFragment fragment;

    CurrencyChangeListener(RechargeSetMealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCurrencySelected(int selectedCurrency) {
        if (selectedCurrency != fragment.moneyType) {
            fragment.requestCurrencyModify(selectedCurrency);
        }
    }
}
