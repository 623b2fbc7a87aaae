/*
 * A plain holder with no synchronisation: getRealState returns whatever was set last, or null.
 */
package com.mirito.szqx.ui;

import com.mirito.szqx.bean.RealState;

/** The current observation the publish screen stamps on a post. */
public class WeatherService {

    private RealState realState;

    public RealState getRealState() {
        return realState;
    }

    public void setRealState(RealState realState) {
        this.realState = realState;
    }
}
