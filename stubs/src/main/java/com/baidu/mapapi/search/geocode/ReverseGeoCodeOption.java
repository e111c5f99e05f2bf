/*
 * Stand-in for the Baidu map search SDK's reverse geocode request
 * (com.baidu.mapapi.search.geocode.ReverseGeoCodeOption), which is not available.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * The point to find the address of.
 */
public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
