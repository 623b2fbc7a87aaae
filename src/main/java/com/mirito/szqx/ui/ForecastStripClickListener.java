/*
 * Handles a click on the hourly forecast strip of a town weather fragment by asking the host
 * activity to open the forecast screen for that town. It passes page index 0, the value paired
 * with the hourly list, while the daily columns listener passes 1.
 */
package com.mirito.szqx.ui;

import android.view.View;

import com.ixnelio.framework.log.Logger;

class ForecastStripClickListener implements View.OnClickListener {
    final TownWeatherFragment owner;

    ForecastStripClickListener(TownWeatherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Opens the forecast at page 0 only once hourlyList has loaded. A host that is not
        // MainActivity is only logged.
        if (owner.hourlyList != null) {
            try {
                MainActivity mainActivity = (MainActivity)owner.getActivity();
                // isLocal is passed on unchanged, so the forecast screen treats the town as local
                // exactly when the fragment does.
                mainActivity.openForecast(owner.town, owner.isLocal, 0);
            } catch (ClassCastException e) {
                Logger.error(TownWeatherFragment.TAG, e.getMessage(), e);
            }
        }
    }
}
