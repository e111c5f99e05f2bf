/*
 * Takes the position picked in the currency dialog and, when it differs from the activity's
 * currencyAmount, posts a VIPH5PositionRunnable to the activity's handler, which then calls
 * requestCurrencyModify.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import com.ixdarix.whenchat.activity.mine.possession.CurrencyDialog;

/**
 *VipH5货币列表选择的监听器
 */
class VIPH5PositionListener implements CurrencyDialog.CurrencySelectedListener {
    final VIPH5Activity.JsBridge holder;//中间桥接对象

    VIPH5PositionListener(VIPH5Activity.JsBridge holder) {
        this.holder = holder;
    }

    @Override
    public void onCurrencySelected(int position) {
        if (position != holder.activity.currencyAmount) {//选中的货币与当前不同时才提交修改
            holder.activity.handler.post(new VIPH5PositionRunnable(this, position));
        }
    }
}
