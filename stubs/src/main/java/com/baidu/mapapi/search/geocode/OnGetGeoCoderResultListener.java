/*
 * Stand-in for the Baidu map search SDK's geocode listener
 * (com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener), which is not available.
 */
package com.baidu.mapapi.search.geocode;

/**
 * Receives the result of a forward or reverse geocode.
 */
public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
