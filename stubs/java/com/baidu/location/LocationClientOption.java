// Stand-in for the Baidu location SDK: reports one fix from the system properties szqx.location.* (see README).
package com.baidu.location;

/**
 * Each setter drops its value, unlike the Baidu SDK's option, which keeps the setting for the
 * client.
 */
public class LocationClientOption {

    public void setOpenGps(boolean open) {
    }

    public void setAddrType(String type) {
    }

    public void setCoorType(String type) {
    }

    public void setProdName(String name) {
    }
}
