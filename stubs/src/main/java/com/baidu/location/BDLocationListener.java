/*
 * Stand-in for the Baidu location SDK's listener (com.baidu.location.BDLocationListener), which is
 * not available: what LocationClient.registerLocationListener takes.
 */
package com.baidu.location;

/**
 * Receives each fix the client gets.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
