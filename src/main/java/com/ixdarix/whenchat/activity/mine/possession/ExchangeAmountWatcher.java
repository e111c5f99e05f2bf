package com.ixdarix.whenchat.activity.mine.possession;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixdarix.whenchat.utils.NumberUtils;

/**
 * This is the text watcher of exchange amount input.
 */
class ExchangeAmountWatcher implements TextWatcher {
    final ExchangeActivity activity;

    ExchangeAmountWatcher(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // A leading zero is dropped by writing the text back, which runs this watcher again. This
        // pass still works on the old text, and parseInt ignores the zero anyway.
        if (text.startsWith("0")) {
            activity.amountInput.setText(text.substring(1));
        }
        int amount = NumberUtils.parseInt(text);
        // This value is the parsed amount. The preview shows only for positive
        // amounts; with a rate of 7.0, input "5" shows "35.0".
        activity.convertibleZbView.setVisibility(amount > 0 ? View.VISIBLE : View.INVISIBLE);
        if (activity.exchangeInfo != null) {
            if (activity.exchangeInfo.getCurrency() == 1) {
                activity.convertibleZbText.setText(amount * activity.exchangeInfo.getDollarRate() + "");    // 可兑换周播币=兑换金额*1美元获得的周播币
            } else {
                activity.convertibleZbText.setText(amount * activity.exchangeInfo.getRmbRate() + "");    // 可兑换周播币=兑换金额*1元获得的周播币
            }
        }
    }
}
