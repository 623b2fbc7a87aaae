/*
 * Records the tapped row of the city list as the picker's selected city index, which the OK button
 * listener later uses to look up the city name.
 */
package com.mirito.szqx.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 城市点击
 * 
 */
class RegionCityClickListener implements AdapterView.OnItemClickListener {

    final RegionPickerDialogFragment fragment;

    RegionCityClickListener(RegionPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.selectedCity = position;

    }
}
