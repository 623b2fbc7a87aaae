/*
 * Lists stations for picking and subscribing: the children of a given station, the provinces when
 * none is given, or the results of a keyword search. onCreate reads the newInstance arguments and
 * the interested cities from StationCache, and onCreateView binds the list and empty view.
 * onActivityCreated then either rebinds cities already loaded or starts CitySearchTask or
 * CitiesLoadTask, which fill cities and the adapter. Taps go through CityItemClickListener to the
 * host activity as a CityPickerListener.
 */
package com.mirito.szqx.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.model.CityInfo;
import com.mirito.szqx.model.Station;

import java.util.List;

/**
 * 序列显示所有城市或按关键字查询城市
 */
public class CityPickerFragment extends android.support.v4.app.Fragment {

    public static final String TAG = CityPickerFragment.class
                                        .getSimpleName();

    private Station        city         = null;
    private String                query        = null;

    private ListView              listView;
    /**
     * Filled from StationCache in onCreate; markSubscribed and the click listener's limit of 10
     * both read it.
     */
    List    subscribedCities = null;
    List           cities           = null;
    CityListAdapter               adapter          = null;
    CityPickerListener            listener         = null;

    private AdapterView.OnItemClickListener itemClickListener = new CityItemClickListener(
                                                             this);

    View                          emptyView;

    /**
     * 根据城市

     * @return 返回城市选择器实例
     */
    public static CityPickerFragment newInstance(Station city) {
        CityPickerFragment f = new CityPickerFragment();

        // 城市
        Bundle args = new Bundle();
        args.putSerializable("city", city);
        f.setArguments(args);

        return f;
    }

    /**
     * 根据搜索关键词
     * @return 返回城市选择器实例
     */
    public static CityPickerFragment newInstance(String query) {
        CityPickerFragment f = new CityPickerFragment();

        // 关键词
        Bundle args = new Bundle();
        args.putString("query", query);
        f.setArguments(args);

        return f;
    }

    /**
     * Compares every loaded station with every subscribed city and sets the flag where the station
     * id equals the city id. Flags are only set here, never cleared, so an already flagged station
     * stays flagged.
     */
    final void markSubscribed() {
        if (cities != null && subscribedCities != null) {
            for (Station city : (List<Station>) cities) {
                for (CityInfo subscribedCity : (List<CityInfo>) subscribedCities) {
                    if (city.getStationId().equals(
                            subscribedCity.getCityId())) {
                        city.setSubscribed(true);
                    }
                }
            }
        }
    }

    public void search(String query) {
        // A null query is ignored; otherwise the adapter switches to showing codes and the task
        // replaces cities when it finishes.
        if (query != null) {
            adapter.setShowCode(true);
            this.query = query;
            new CitySearchTask(this, this.query).execute();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cities live in the fragment instance, so a recreated view rebinds them without loading
        // again. When nothing is loaded yet, a query takes precedence over the station argument.
        if (cities != null) {
            emptyView.setVisibility(View.GONE);
            adapter.setCities(cities);
            adapter.notifyDataSetChanged();
        } else if (query != null) {
            adapter.setShowCode(true);
            new CitySearchTask(this, query).execute();
        } else {
            new CitiesLoadTask(this, city).execute();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement CityPickerListener leaves listener null, and item
            // taps then do nothing.
            listener = (CityPickerListener) activity;
        } catch (ClassCastException e) {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 读取参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            city = (Station) bundle.getSerializable("city");
            query = bundle.getString("query");
        }
        subscribedCities = StationCache.getInterestedCities();
        adapter = new CityListAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_city_picker,
                container, false);
        listView = (ListView) rootView
                .findViewById(R.id.interested_city_list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        emptyView = rootView
                .findViewById(R.id.interested_city_empty);
        return rootView;
    }

}
