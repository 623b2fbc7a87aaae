/*
 * Receives a loaded city list for CityInterestedActivity and shows it through the owner's adapter.
 */
package com.mirito.szqx.ui;

import android.view.View;

import java.util.List;

import com.mirito.szqx.data.ResultCallback;
import com.mirito.szqx.model.CityInfo;

class CityDataCallback implements ResultCallback {

    final CityInterestedActivity owner;

    CityDataCallback(CityInterestedActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        // The result is expected to be a List of CityInfo, or null.
        List<CityInfo> cities = (List<CityInfo>) result;
        onCitiesLoaded(cities);
    }

    @SuppressWarnings("unchecked")
    public void onCitiesLoaded(List<CityInfo> result) {
        owner.emptyView.setVisibility(View.GONE);
        // The empty view is hidden even for a null result, which keeps the previous list.
        if (result != null) {
            owner.cities = result;
            owner.adapter.setItems(owner.cities);
            owner.adapter.notifyDataSetChanged();
        }
    }

}
