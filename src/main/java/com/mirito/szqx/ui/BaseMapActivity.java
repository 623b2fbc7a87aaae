/*
 * Gives plain Activity screens the same StationCache save and restore as BaseActivity, writing the
 * cache into the outgoing state bundle and reading it back in onCreate.
 */
package com.mirito.szqx.ui;

import android.app.Activity;
import android.os.Bundle;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.data.StationCache;

public class BaseMapActivity
        extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start has no saved bundle, so nothing is restored.
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            Logger.debug("BaseMapActivity", "SavedInstance not null, restoring");
            StationCache.restoreFromBundle(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the user's current object
        StationCache.saveToBundle(outState);
    }
}
