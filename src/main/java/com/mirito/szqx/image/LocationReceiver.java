package com.mirito.szqx.image;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ixnelio.framework.log.Logger;

class LocationReceiver implements BDLocationListener {

    @Override
    public void onReceivePoi(BDLocation location) {
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        Logger.info(LocationManager.class.getSimpleName(), "" + "Location received. code=" + (location != null ? location.getLocType() : "null"));
        
        // State is updated before the callback runs, so a locate() call made from it returns the
        // stored result.
        LocationManager.callbackPending = false;
        LocationManager.lastLocation = location;
        
        if (null != LocationManager.callback) {
            LocationManager.callback.onLocationReceived(LocationManager.lastLocation);
        }
        
        // Stopping after each result makes every request deliver one fix.
        LocationManager.stopClient();
    }
}
