/*
 * Receives each location result, valid or not, after a request.
 */
package com.mirito.szqx.image;

import com.baidu.location.BDLocation;

public interface LocationCallback {
    public void onLocationReceived(BDLocation location);
}
