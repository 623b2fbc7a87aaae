/*
 * Shows a two-list dialog for picking a province and then a city from StationCache data. onCreate
 * builds both adapters, onCreateDialog inflates the layout and wires the lists, and
 * onActivityCreated re-checks the stored positions. The selected indices and the city list and
 * adapter are package-visible because the click listeners write them directly. A province tap
 * swaps in a new city adapter and resets the city index, and OK resolves both indices back to
 * names.
 */
package com.mirito.szqx.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;

/**
 * 城市选择对话框
 * 
 */
public class RegionPickerDialogFragment extends DialogFragment {

    public static final String TAG = RegionPickerDialogFragment.class.getSimpleName();


    private ListView provinceList;
    ListView cityList;

    private ArrayAdapter provinceAdapter;
    ArrayAdapter cityAdapter;


    /**
     * Indices into the province and city arrays. Both start at 0, the first province and its first
     * city, which matches the adapters built in onCreate.
     */
    int selectedProvince = 0;
    int selectedCity = 0;


    /**
     * Must run after onCreate so the adapters exist; the listener fields are already set when the
     * fragment is constructed.
     */
    private void bindViews(View view) {
        provinceList = (ListView) view.findViewById(R.id.region_list1);
        provinceList.setOnItemClickListener(provinceClickListener);
        provinceList.setAdapter(provinceAdapter);

        cityList = (ListView) view.findViewById(R.id.region_list2);
        cityList.setOnItemClickListener(cityClickListener);
        cityList.setAdapter(cityAdapter);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.dialog_region_picker, null);
        bindViews(view);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle(R.string.register_select_region);
        builder.setPositiveButton(android.R.string.ok, new RegionPickerOkListener(this));
        builder.setNegativeButton(android.R.string.cancel, new RegionPickerCancelListener(this));

        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Light);

        // 恢复状态
        provinceList.setItemChecked(selectedProvince, true);
        cityList.setItemChecked(selectedCity, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化
        if (provinceAdapter == null || cityAdapter == null) {
            String[] provinces = StationCache.getProvinces(getActivity());
            provinceAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_region_item, provinces);

            String[] cities = StationCache.getCities(getActivity(), provinces[0]);
            cityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_region_item2, cities);
        }
    }


    AdapterView.OnItemClickListener provinceClickListener = new RegionProvinceClickListener(this);
    AdapterView.OnItemClickListener cityClickListener = new RegionCityClickListener(this);
}
