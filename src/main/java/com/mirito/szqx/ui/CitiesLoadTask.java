/*
 * Loads stations off the UI thread and shows them in a CityPickerFragment. With a parent station
 * it asks WeatherApi for that station's children; otherwise it asks for the provinces.
 * doInBackground hands off to loadCities and onPostExecute to showCities, which stores the list in
 * the fragment, marks subscribed entries and refreshes the fragment's adapter.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;
import android.view.View;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.Station;

import java.util.List;

/**
 * 城市加载器
 */
class CitiesLoadTask extends AsyncTask<Void, Void, List> {

    final CityPickerFragment fragment;
    private Station        city;

    public CitiesLoadTask(CityPickerFragment fragment, Station city) {
        this.fragment = fragment;
        this.city = city;
    }

    protected List loadCities(Void... params) {
        List result = null;
        // Any exception is logged and leaves result null, which showCities reports as a loading
        // failure.
        try {
            result = city != null ? WeatherApi.getChildCities(city.getStationId()) : WeatherApi.getProvinces();
        } catch (Exception e) {
            Logger.error(CityPickerFragment.TAG, e.getMessage(), e);
        }
        return result;
    }

    protected void showCities(List result) {
        // The empty view is hidden whether or not loading succeeded.
        fragment.emptyView.setVisibility(View.GONE);
        if (result != null) {
            fragment.cities = result;
            fragment.markSubscribed();
            fragment.adapter.setCities(fragment.cities);
            fragment.adapter.notifyDataSetChanged();
        } else
            ToastUtil.show(fragment.getActivity(),R.string.string_hint_loading_failure);
    }

    @Override
    protected List doInBackground(Void... params) {
        return loadCities(params);
    }

    @Override
    protected void onPostExecute(List result) {
        showCities(result);
    }
}
