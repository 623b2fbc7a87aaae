/*
 * Wraps a single Baidu LocationClient in static state to get one location fix on demand and
 * remember the last valid one. init must run first to create the client and register
 * LocationReceiver; until then, requesting does nothing. locate returns the stored fix or starts a
 * request. LocationReceiver stores the result, stops the client and calls the saved callback. Only
 * one callback is kept, so a caller that asks while a request is pending replaces the earlier
 * caller's callback.
 */
package com.mirito.szqx.image;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixnelio.framework.log.Logger;

public class LocationManager {
    
    public static BDLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * True from a request until LocationReceiver gets its result; while it is set, locate only
     * swaps the callback instead of issuing another request.
     */
    static boolean callbackPending = false;
    static LocationCallback callback = null;
    /**
     * Set only with a valid fix and never cleared, so once it is set locate stops requesting.
     */
    static BDLocation lastLocation;
    private static LocationClient locationClient;
     
    private static BDLocationListener locationListener = new LocationReceiver();

    // Location result codes accepted as a usable fix
    private static final int[] validLocTypes = {
        61,
        65,
        66,
        161
    };
    
    /**
     * When a fix is already stored, it is returned and callback is never called.
     */
    public static BDLocation locate(LocationCallback callback) {
        if (null == lastLocation) {
            if (callbackPending) {
                LocationManager.callback = callback;
            } else {
                requestLocation(callback);
            }
        }
        return lastLocation;
    }

    public static void init(Context ctx) {
        locationClient = new LocationClient(ctx);
        locationClient.registerLocationListener(locationListener);
        
        // GPS is allowed, full address details are requested, and coordinates come in Baidu's
        // bd09ll system.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        option.setProdName("aCitySZQX");
        locationClient.setLocOption(option);
    }

    public static boolean isValidLocation(BDLocation loc) {
        if (loc != null) {
            int code = loc.getLocType();
            for (int valid : validLocTypes) {
                if (valid == code) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public static void startClient() {
        if (locationClient != null) {
            locationClient.start();
        }
    }
    
    /**
     * When the client isn't running, starting it takes the place of an explicit request.
     */
    public static void requestLocation(LocationCallback callback) {
        if (locationClient != null) {
            LocationManager.callback = callback;
            
            if (locationClient.isStarted()) {
                locationClient.requestLocation();
            } else {
                startClient();
            }
            
            callbackPending = true;
        }
    }

    public static void stopClient() {
        locationClient.stop();
        Logger.info(LocationManager.class.getSimpleName(), "Location client stopped");
    }
}
