/*
 * Stand-in for the Baidu map search SDK's reverse geocode result
 * (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult), which is not available.
 */
package com.baidu.mapapi.search.geocode;

/**
 * The address found for a point; no address detail when none was found.
 */
public class ReverseGeoCodeResult {

    /** The parts of an address. */
    public static class AddressComponent {
        public int countryCode;
        public String countryName;
        public String city;
    }

    private final AddressComponent addressDetail;
    private final String address;

    ReverseGeoCodeResult(AddressComponent addressDetail, String address) {
        this.addressDetail = addressDetail;
        this.address = address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getAddress() {
        return address;
    }
}
