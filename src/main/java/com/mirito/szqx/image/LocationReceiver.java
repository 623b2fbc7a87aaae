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
        Logger.info(LocationManager.class.getSimpleName(), "Location received. code=" + (location != null ? location.getLocType() : "null"));
        
        // State is updated before the callback runs, so a locate() call made from it returns the
        // stored result. Only a valid fix is stored; after a failed one locate() asks again.
        LocationManager.callbackPending = false;
        if (LocationManager.isValidLocation(location)) {
            LocationManager.lastLocation = location;
        }
        
        // Stopping after each result makes every request deliver one fix. It comes before the
        // callback, so a request that the callback makes again is not stopped.
        LocationManager.stopClient();
        
        if (null != LocationManager.callback) {
            LocationManager.callback.onLocationReceived(location);
        }
    }
}
