/*
 * Handles a position fix for a TownWeatherFragment. A valid fix starts a nearby station lookup
 * whose result goes to the fragment's weatherCallback. An invalid fix shows an error, clears the
 * fragment to its no-data state and asks a HomeFragment parent to show its second page.
 */
package com.mirito.szqx.ui;

import com.baidu.location.BDLocation;
import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.image.LocationCallback;
import com.mirito.szqx.image.LocationManager;

class LocationResultListener implements LocationCallback {
    final TownWeatherFragment owner;

    LocationResultListener(TownWeatherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationReceived(BDLocation location) {
        if (LocationManager.isValidLocation(location)) {
            // The fragment's weatherCallback receives the found station. Longitude is passed
            // before latitude here.
            StationCache.loadLocalStation(location.getLongitude(), location.getLatitude(), owner.weatherCallback);
        } else {
            ToastUtil.show(owner.getActivity(), R.string.location_error_tips);
            owner.showNoData();
            try {
                // A parent that is not a HomeFragment only gets logged; a null parent is skipped.
                HomeFragment mainFragment = (HomeFragment)owner.getParentFragment();
                if (mainFragment != null)
                    mainFragment.showSecondPage();
            } catch (ClassCastException e) {
                Logger.error(TownWeatherFragment.TAG, e.getMessage(), e);
            }
        }
    }
}
