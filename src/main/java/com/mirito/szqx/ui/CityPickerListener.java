package com.mirito.szqx.ui;

import com.mirito.szqx.model.Station;

/**
 * Implemented by the activity hosting CityPickerFragment.
 */
public interface CityPickerListener {

    /**
     * 选择含下级区域的城市
     */
    void onParentCitySelected(Station city);
    
    /**
     * 选择城市关注的期限
     * @param city
     * @param millis
     */
    void onCityAddedAt(Station city, long millis);

    /**
     * 选择删除城市
     */
    void onCityRemoved(Station city);
}
