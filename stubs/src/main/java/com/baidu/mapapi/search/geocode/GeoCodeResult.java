/*
 * Stand-in for the Baidu map search SDK's forward geocode result
 * (com.baidu.mapapi.search.geocode.GeoCodeResult), which is not available. The app asks for none.
 */
package com.baidu.mapapi.search.geocode;

/**
 * The point found for an address.
 */
public class GeoCodeResult {
}
