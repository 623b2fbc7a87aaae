/*
 * Turns the picker's stored province and city indices back into names by indexing the same
 * StationCache arrays, then passes both names to the hosting UserRegisterActivity.
 */
package com.mirito.szqx.ui;

import android.content.DialogInterface;

import com.mirito.szqx.data.StationCache;

/**
 * 城市选择OK
 * 
 */
class RegionPickerOkListener implements DialogInterface.OnClickListener {

    final RegionPickerDialogFragment fragment;

    RegionPickerOkListener(RegionPickerDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        String province = StationCache.getProvinces(fragment.getActivity())[fragment.selectedProvince];
        // The host activity must be a UserRegisterActivity, otherwise the cast on the next line
        // throws ClassCastException.
        String city = StationCache.getCities(fragment.getActivity(), province)[fragment.selectedCity];
        ((UserRegisterActivity) fragment.getActivity()).showCity(province, city);
    }

}
