/*
 * Keeps StationCache's data across activity re-creation: onSaveInstanceState writes it into the
 * outgoing bundle and onCreate reads it back.
 */
package com.mirito.szqx.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.data.StationCache;

public class BaseActivity
        extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only when the activity is re-created from saved state; a fresh
        // start skips the restore.
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            Logger.debug("BaseActivity", "SavedInstance not null, restoring");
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
