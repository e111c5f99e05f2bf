/*
 * Cancel cancels the dialog; confirm passes the selected currency to the callback only when one is
 * chosen and a callback is set, and then dismisses the dialog in either case.
 */
package com.ixdarix.whenchat.activity.mine.possession;

import android.view.View;

/**
 * This is for the clicking actions of CurrencyDialog.
 */
class CurrencyDialogClickListener implements View.OnClickListener {
    final CurrencyDialog dialog;

    CurrencyDialogClickListener(CurrencyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == dialog.cancelButton) {
            dialog.cancel();
        } else if (v == dialog.confirmButton) {
            if (dialog.selectedCurrency != -1 && dialog.listener != null) {
                dialog.listener.onCurrencySelected(dialog.selectedCurrency);
            }
            dialog.dismiss();
        }
    }
}
