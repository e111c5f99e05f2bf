/*
 * Part of the stand-in for the Baidu location and map search SDKs (not available): the place that
 * the stand-in reports. A test or the start command sets it; while none is set, LocationClient
 * reports no fix and GeoCoder finds no address.
 */
package com.baidu.location;

/**
 * Where this device is: coordinates and the address they resolve to.
 */
public final class StandInPlace {

    private static boolean set;
    private static double latitude;
    private static double longitude;
    private static int countryCode;
    private static String countryName;
    private static String city;
    private static String address;

    private StandInPlace() {
    }

    public static synchronized void set(double latitudeIn, double longitudeIn, int countryCodeIn,
                                        String countryNameIn, String cityIn, String addressIn) {
        latitude = latitudeIn;
        longitude = longitudeIn;
        countryCode = countryCodeIn;
        countryName = countryNameIn;
        city = cityIn;
        address = addressIn;
        set = true;
    }

    public static synchronized void clear() {
        set = false;
    }

    public static synchronized boolean isSet() {
        return set;
    }

    public static synchronized double getLatitude() {
        return latitude;
    }

    public static synchronized double getLongitude() {
        return longitude;
    }

    public static synchronized int getCountryCode() {
        return countryCode;
    }

    public static synchronized String getCountryName() {
        return countryName;
    }

    public static synchronized String getCity() {
        return city;
    }

    public static synchronized String getAddress() {
        return address;
    }
}
