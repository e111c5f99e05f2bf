/*
 * Stand-in for the Baidu map search SDK's GeoCoder (com.baidu.mapapi.search.geocode.GeoCoder), which
 * is not available: resolves a point near the place of StandInPlace to that place's address; any
 * other point, or any point while no place is set, has no address. The result reaches the listener
 * on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.StandInPlace;

/**
 * Finds addresses of points.
 */
public class GeoCoder {

    /** How far (degrees) a point may lie from the known place and still resolve to it. */
    private static final double NEAR = 0.05;

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult.AddressComponent detail = null;
        String address = null;
        if (StandInPlace.isSet() && option.location != null
                && Math.abs(option.location.latitude - StandInPlace.getLatitude()) <= NEAR
                && Math.abs(option.location.longitude - StandInPlace.getLongitude()) <= NEAR) {
            detail = new ReverseGeoCodeResult.AddressComponent();
            detail.countryCode = StandInPlace.getCountryCode();
            detail.countryName = StandInPlace.getCountryName();
            detail.city = StandInPlace.getCity();
            address = StandInPlace.getAddress();
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(detail, address);
        final OnGetGeoCoderResultListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onGetReverseGeoCodeResult(result);
                }
            });
        }
    }
}
