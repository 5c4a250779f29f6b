// Stand-in for the Baidu location SDK (com.baidu.location): the options of a LocationClient.
package com.baidu.location;

/**
 * Only the address option changes what the stand-in does: it always reports the framework's last known
 * fix once, in the framework's WGS84 degrees, without direction.
 */
public class LocationClientOption {
    boolean isNeedAddress;

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int span) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }
}
