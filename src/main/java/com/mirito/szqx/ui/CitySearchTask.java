/*
 * Searches stations by keyword off the UI thread for a CityPickerFragment, showing the fragment's
 * empty view while it runs. On success the results replace the fragment's cities, get their
 * subscribed flags and go to the adapter. On failure a search failure toast appears and the old
 * list stays.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;
import android.view.View;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;

import java.util.List;

/**
 * 城市搜索任务
 */
class CitySearchTask extends AsyncTask<Void, Void, List> {

    final CityPickerFragment fragment;
    private String          query;

    public CitySearchTask(CityPickerFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    protected List searchCities(Void... params) {
        List result = null;
        try {
            result = WeatherApi.retrieveCities(query);
        } catch (Exception e) {
            Logger.error(CityPickerFragment.TAG, e.getMessage(), e);
        }
        return result;
    }

    protected void showResults(List result) {
        fragment.emptyView.setVisibility(View.GONE);
        if (result != null) {
            fragment.cities = result;
            fragment.markSubscribed();
            fragment.adapter.setCities(fragment.cities);
            fragment.adapter.notifyDataSetChanged();
        } else
            ToastUtil.show(fragment.getActivity(),R.string.string_hint_search_failure);
    }

    @Override
    protected List doInBackground(Void... params) {
        return searchCities(params);
    }

    @Override
    protected void onPostExecute(List result) {
        showResults(result);
    }

    @Override
    protected void onPreExecute() {
        // The view shown here is hidden again in showResults, whatever the outcome.
        fragment.emptyView.setVisibility(View.VISIBLE);
    }
}
