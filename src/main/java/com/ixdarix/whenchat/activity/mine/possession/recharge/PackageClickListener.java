/*
 * Copies the tapped package's id, zbAmount, fee, flag and product id into the fragment's selection
 * fields, which the next button later hands on, then refreshes the whole adapter so convert marks
 * only the row at the new selectedIndex as selected.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

import pay.ChargeProto;

class PackageClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    final RechargeSetMealFragment fragment;

    PackageClickListener(RechargeSetMealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter baseRecyclerAdapter, View view, int position) {
        fragment.selectedIndex = position;
        ChargeProto.ChargeOrder order = fragment.packages.get(position);
        fragment.packageId = order.getChargePackageId();
        fragment.zbAmount = order.getChargeZbAmount();
        fragment.totalFee = order.getTotalFee();
        fragment.packageFlag = order.getChargePackageFlag();
        fragment.productId = order.getProductId();
        fragment.adapter.notifyDataSetChanged();
    }
}
