/*
 * Opens the city map screen for the fragment's current town, passing a Station whose only set
 * field is the town's city id.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;

import com.mirito.szqx.model.Station;
import com.mirito.szqx.ui.gis.GisCityActivity;

class CityMapClickListener implements View.OnClickListener {
    final TownWeatherFragment owner;

    CityMapClickListener(TownWeatherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), GisCityActivity.class);
        Station city = new Station();
        // Only the station id is filled in, so GisCityActivity receives a Station whose other
        // fields keep their defaults.
        city.setStationId(owner.town.getCityId());
        // The Station goes through the Intent as an extra under the key "extra_city".
        intent.putExtra("extra_city", city);
        owner.startActivity(intent);
    }
}
