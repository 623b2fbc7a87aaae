/*
 * Handles a click on the daily forecast columns of a town weather fragment by asking the host
 * activity to open the forecast screen for that town. It passes page index 1, the value paired
 * with the daily list, while the hourly strip listener passes 0.
 */
package com.mirito.szqx.ui;

import android.view.View;

import com.ixnelio.framework.log.Logger;

class ForecastColumnsClickListener implements View.OnClickListener {
    final TownWeatherFragment owner;

    ForecastColumnsClickListener(TownWeatherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Opens the forecast at page 1 only once dailyList has loaded. A host that is not
        // MainActivity is only logged.
        if (owner.dailyList != null) {
            try {
                MainActivity mainActivity = (MainActivity)owner.getActivity();
                // isLocal is passed on unchanged, so the forecast screen treats the town as local
                // exactly when the fragment does.
                mainActivity.openForecast(owner.town, owner.isLocal, 1);
            } catch (ClassCastException e) {
                Logger.error(TownWeatherFragment.TAG, e.getMessage(), e);
            }
        }
    }
}
