/*
 * Confirms deletion of the city captured when the delete dialog was built, but refuses when it is
 * the last one.
 */
package com.mirito.szqx.ui;

import android.content.DialogInterface;

import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.model.CityInfo;

class CityRemoveListener implements DialogInterface.OnClickListener {

    final CityInterestedActivity owner;

    private final CityInfo city;

    CityRemoveListener(CityInterestedActivity owner, CityInfo city) {
        this.owner = owner;
        this.city = city;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // At least one city must remain: with a single city, a toast explains the refusal and the
        // list is kept.
        if (owner.cities.size() <= 1) {
            ToastUtil.show(owner, R.string.city_setting_area_invalid);
        } else {
            owner.changed = true;
            owner.cities.remove(city);
            owner.adapter.notifyDataSetChanged();
        }
    }
}
