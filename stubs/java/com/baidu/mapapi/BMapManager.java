// Stand-in for the Baidu map SDK: holds state, draws nothing.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    /**
     * Always true and starts nothing, unlike the Baidu SDK, whose init starts the map engine and
     * can fail.
     */
    public boolean init(MKGeneralListener listener) {
        return true;
    }

    public void destroy() {
    }
}
