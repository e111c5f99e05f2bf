/*
 * Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption), which
 * are not available.
 */
package com.baidu.location;

/**
 * How a LocationClient locates: mode, coordinate system, interval (ms) and whether it wants the
 * address.
 */
public class LocationClientOption {

    /** Which sources a fix may come from. */
    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode;
    String coorType;
    int scanSpan;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Interval between fixes while started, in ms; below 1000 the client reports one fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
