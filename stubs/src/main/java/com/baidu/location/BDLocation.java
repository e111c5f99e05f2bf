/*
 * Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation), which is not available.
 */
package com.baidu.location;

/**
 * One location fix.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
