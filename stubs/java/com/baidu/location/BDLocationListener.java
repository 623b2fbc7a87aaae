// Stand-in for the Baidu location SDK: reports one fix from the system properties szqx.location.* (see README).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
