/*
 * Stand-in for the Tuputech content-check SDK's configuration (com.tuputech.sdk.a.b_2, a shrunk
 * name of that SDK), which is not available.
 */
package com.tuputech.sdk.a;

/**
 * The checker's configuration: the app's id with the service.
 */
public class b_2 {

    final String appId;

    public b_2(String appId) {
        this.appId = appId;
    }
}
