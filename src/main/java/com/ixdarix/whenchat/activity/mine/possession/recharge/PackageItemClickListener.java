/*
 * On a tap in RechargeActivity's package list, records the tapped package and opens
 * RechargePayActivity for a result with request code 100, passing the package's id, zbAmount, fee,
 * flag, product id and the activity's currency as extras. The position indexes activity.packages
 * directly, so that list must stay in step with the rows shown.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PackageItemClickListener implements AdapterView.OnItemClickListener {
    final RechargeActivity activity;

    PackageItemClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        activity.selectedPackage = activity.packages.get(position);
        Intent intent = new Intent(activity.context, RechargePayActivity.class);
        intent.putExtra("ChargePackageID", activity.selectedPackage.getChargePackageId());
        intent.putExtra("ChargeZbAmount", activity.selectedPackage.getChargeZbAmount());
        intent.putExtra("TotalFee", activity.selectedPackage.getTotalFee());
        intent.putExtra("ChargePackageFlag", activity.selectedPackage.getChargePackageFlag());
        intent.putExtra("ProductID", activity.selectedPackage.getProductId());
        intent.putExtra("MoneyType", activity.currency);
        activity.startActivityForResult(intent, 100);
    }
}
