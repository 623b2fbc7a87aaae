/*
 * Reacts to a province tap by rebuilding the city list for that province and resetting the city
 * choice to its first entry.
 */
package com.mirito.szqx.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;

/**
 * 省份点击
 * 
 */
class RegionProvinceClickListener implements AdapterView.OnItemClickListener {

    final RegionPickerDialogFragment fragment;

    RegionProvinceClickListener(RegionPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A tap on the province that is already selected is ignored, so the current city choice
        // survives.
        if (fragment.selectedProvince != position) {
            fragment.selectedProvince = position;
            // 更新城市列表
            String item = (String) parent.getItemAtPosition(position);
            String[] items = StationCache.getCities(fragment.getActivity(), item);

            fragment.cityAdapter = new ArrayAdapter<String>(fragment.getActivity(), R.layout.list_region_item2, items);
            fragment.cityList.setAdapter(fragment.cityAdapter);

            // Reset to index 0 because the old city index may not exist in the new province's city
            // array.
            fragment.selectedCity = 0;
            fragment.cityList.setItemChecked(fragment.selectedCity, true);

        }
    }
}
