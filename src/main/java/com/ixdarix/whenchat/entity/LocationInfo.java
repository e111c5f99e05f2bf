/*
 * Plain holder for a position: coordinates plus optional address parts and country. Each
 * constructor fills one subset and leaves the rest as empty strings or zero.
 */
package com.ixdarix.whenchat.entity;

import android.content.Context;

/**
 * 位置信息
 */
public class LocationInfo {

	public String province = "";
	public String city = "";
	public String district = "";
	public double latitude = 0;
	public double longitude = 0;
	public String address = "";
	public int countryCode = 0;
	public String countryName = "";

	/**
	 * Coordinates only; province, city, district, address and the country fields keep their
	 * initial values.
	 */
	public LocationInfo(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * A reverse-geocoded fix: coordinates plus country and city.
	 */
	public LocationInfo(double latitude, double longitude, int countryCode, String countryName, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.countryCode = countryCode;
		this.countryName = countryName;
		this.city = city;
	}

	/**
	 * An address-level fix with no country data, so countryCode stays 0.
	 */
	public LocationInfo(String province, String city, String district, double latitude, double longitude, String address) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	public static void update(Context context, LocationInfo info) {
	}
}
