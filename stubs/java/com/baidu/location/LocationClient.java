// Stand-in for the Baidu location SDK: reports one fix from the system properties szqx.location.* (see README).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The option is ignored in this stub, unlike the Baidu SDK, which applies settings such as the
     * scan interval and coordinate type.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // a client stopped before the fix arrives delivers nothing
                if (!started) {
                    return;
                }
                BDLocation fix = new BDLocation();
                fix.setLocType(61);
                fix.setLatitude(Double.parseDouble(System.getProperty("szqx.location.lat", "31.30")));
                fix.setLongitude(Double.parseDouble(System.getProperty("szqx.location.lon", "120.62")));
                fix.setRadius(30f);
                fix.setAddrStr(System.getProperty("szqx.location.addr", "江苏省苏州市姑苏区"));
                fix.setDistrict(System.getProperty("szqx.location.district", "姑苏区"));
                fix.setStreet(System.getProperty("szqx.location.street", "人民路"));
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
        return 0;
    }
}
