/*
 * Handles taps in the city picker list according to the tapped station. Stations with children go
 * to the fragment's listener for drill-down. Unsubscribed leaf stations open a duration dialog
 * handled by SubscribeDurationListener. Subscribed leaf stations are unsubscribed at once.
 */
package com.mirito.szqx.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.model.Station;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityPickerFragment fragment;

    CityItemClickListener(CityPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        Station city = (Station) parent.getItemAtPosition(position);
        // Nothing happens when the fragment has no listener, which is the case when its host
        // activity does not implement CityPickerListener.
        if (city != null && this.fragment.listener != null) {
            if (city.isHasChild()) {
                // 查询下一级区域
                this.fragment.listener.onParentCitySelected(city);
            } else {
                // 判断是否选中
                if (!city.isSubscribed()) {
                    // 选择关注期限
                    if (this.fragment.subscribedCities != null && this.fragment.subscribedCities.size() < 10) {
                        // The dialog opens only while fewer than 10 subscribed cities are loaded;
                        // a null subscribed list also leads to the limit toast below.
                        new AlertDialog.Builder(this.fragment.getActivity())
                                .setTitle(R.string.string_dialog_subscription_title)
                                .setItems(R.array.array_subscription_durations,
                                        new SubscribeDurationListener(this,
                                                view, city)).show();
                    } else {
                        ToastUtil.show(this.fragment.getActivity(),
                            this.fragment.getString(R.string.string_hint_too_many_subscriptions, 10));
                    }
                } else { // 删除已经选择的
                    // Unsubscribing updates the row icon and the station flag directly, then tells
                    // the listener, without reloading the list.
                    view.findViewById(R.id.selected_icon).setVisibility(
                            View.INVISIBLE);
                    city.setSubscribed(false);
                    this.fragment.listener.onCityRemoved(city);
                }
            }
        }
    }
}
