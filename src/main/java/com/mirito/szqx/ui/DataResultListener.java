/*
 * Receives a station lookup result for a TownWeatherFragment. A found station becomes the
 * fragment's town and is handed to the parent fragment as its first city. A missing result shows a
 * location error in the fragment's status line.
 */
package com.mirito.szqx.ui;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;
import com.mirito.szqx.data.ResultCallback;
import com.mirito.szqx.model.StationInfo;

class DataResultListener implements ResultCallback {
    final TownWeatherFragment owner;

    DataResultListener(TownWeatherFragment owner) {
        this.owner = owner;
    }

    public void onDataLoaded(StationInfo result) {

        if (result != null) {
            // The town is set before the parent is told, so the fragment holds the station even if
            // the parent step fails.
            owner.setTown(result);
            try {
                // A parent that is not a HomeFragment throws ClassCastException, which is logged,
                // not rethrown; a null parent is skipped.
                HomeFragment mainFragment = (HomeFragment)owner.getParentFragment();
                if (mainFragment != null)
                    mainFragment.setFirstCity(result);
            } catch (ClassCastException e) {
                Logger.error(TownWeatherFragment.TAG, e.getMessage(), e);
            }
        } else {
            // A null result is treated as a failed location lookup.
            owner.statusText.setText(R.string.location_error_tips);
        }
    }

    @Override
    public void onResult(Object result) {
        // The cast expects a StationInfo; any other non-null type throws ClassCastException here.
        onDataLoaded((StationInfo)result);
    }
}
