/*
 * Handles the click that asks the enclosing home screen to add the owning weather fragment's
 * current town to its city list. The town is read at click time, so a click made before the
 * fragment has a town does nothing.
 */
package com.mirito.szqx.ui;

import android.view.View;

import com.ixnelio.framework.log.Logger;

class AddTownClickListener implements View.OnClickListener {
    final TownWeatherFragment owner;

    AddTownClickListener(TownWeatherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Adds the shown town to the parent's city list. A parent that is not a HomeFragment is
        // only logged.
        if (owner.town != null) {
            try {
                // The cast is inside the try so that a parent of another type fails here, before
                // addCity, and the click is logged instead of crashing.
                HomeFragment mainFragment = (HomeFragment)owner.getParentFragment();
                mainFragment.addCity(owner.town);
            } catch (ClassCastException e) {
                Logger.error(TownWeatherFragment.TAG, e.getMessage(), e);
            }
           
        }
    }
}
