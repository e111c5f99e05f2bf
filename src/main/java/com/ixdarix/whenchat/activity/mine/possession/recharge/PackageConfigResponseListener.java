/*
 * Applies the package configuration reply to RechargeSetMealFragment. After
 * ResponseHandler.handleResponse returns false, the bytes are parsed as a GoodsListResponse; on
 * result 100 the fragment's moneyType is updated and its packages list is refilled in place,
 * because the adapter renders that same list object. Any other result shows the server text, and a
 * parse failure shows a parse-error toast.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.util.List;

import pay.ChargeProto;
import payment.PayPackageConfig;

class PackageConfigResponseListener implements Response.Listener<byte[]> {
    final RechargeSetMealFragment fragment;

    PackageConfigResponseListener(RechargeSetMealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        if (ResponseHandler.handleResponse(fragment.context, response, "14_108")) {
            fragment.loadingView.setVisibility(View.GONE);
        } else {
            try {
                // Hidden before parsing so the overlay is gone on every later path, including the
                // toast and exception branches.
                fragment.loadingView.setVisibility(View.GONE);
                PayPackageConfig.GoodsListResponse packageResponse = PayPackageConfig.GoodsListResponse.parseFrom(response);
                AppLogger.info(packageResponse.toString());
                if (100 == packageResponse.getResult()) {
                    fragment.moneyType = packageResponse.getMoneyType();
                    List<ChargeProto.ChargeOrder> packages = packageResponse.getChargePackageList();
                    if (packages != null) {
                        fragment.packages.clear();
                        fragment.packages.addAll(packages);
                        // A non-empty reply always moves the selection to the first package, e.g.
                        // three packages give selectedIndex 0 with that package's id, zbAmount,
                        // fee, flag and product id copied into the fragment.
                        if (fragment.packages.size() > 0) {
                            ChargeProto.ChargeOrder order = fragment.packages.get(0);
                            fragment.packageId = order.getChargePackageId();
                            fragment.zbAmount = order.getChargeZbAmount();
                            fragment.totalFee = order.getTotalFee();
                            fragment.packageFlag = order.getChargePackageFlag();
                            fragment.productId = order.getProductId();
                            fragment.selectedIndex = 0;
                        }
                        // Called even when the new list is empty, so the RecyclerView drops the
                        // old rows.
                        fragment.adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(fragment.context, packageResponse.getReturnText());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(fragment.context, "14_108");
            }
        }
    }
}
