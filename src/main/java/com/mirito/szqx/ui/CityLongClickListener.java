/*
 * Turns a long press on a city row into the owner's delete dialog for the city the list holds at
 * that position.
 */
package com.mirito.szqx.ui;

import android.view.View;
import android.widget.AdapterView;

import com.mirito.szqx.model.CityInfo;

class CityLongClickListener implements AdapterView.OnItemLongClickListener {

    final CityInterestedActivity owner;

    CityLongClickListener(CityInterestedActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v,
                                   int position, long id) {
        CityInfo city = (CityInfo) parent.getItemAtPosition(position);
        owner.showDeleteDialog(city);
        // Returning false reports the long press as not consumed.
        return false;
    }
}
