/*
 * Records the currency chosen in the dialog's radio group (0 for RMB, 1 for dollar), swaps the two
 * selection views and enables the confirm button.
 */
package com.ixdarix.whenchat.activity.mine.possession;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioGroup;

import com.ixdarix.whenchat.R;

/**
 * This is the listener of choosing a currency for CurrencyDialog.
 */
class CurrencyCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final CurrencyDialog dialog;

    CurrencyCheckedListener(CurrencyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (checkedId == R.id.rbtnRmb) {
            // 选中第一个：RMB
            dialog.selectedCurrency = 0;
            dialog.dollarAnimView.setVisibility(View.VISIBLE);
            dialog.rmbAnimView.setVisibility(View.GONE);
        } else if (checkedId == R.id.rbtnDollar) {
            // 选中第二个：美元
            dialog.selectedCurrency = 1;
            dialog.rmbAnimView.setVisibility(View.VISIBLE);
            dialog.dollarAnimView.setVisibility(View.GONE);
        }

        // The confirm button is enabled on every change, even for an id that matches neither
        // button; the click listener still ignores a selectedCurrency of -1.
        dialog.confirmButton.setEnabled(true);
    }
}
