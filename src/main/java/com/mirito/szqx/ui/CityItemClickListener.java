package com.mirito.szqx.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.model.Station;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityPickerFragment parent;

    CityItemClickListener(CityPickerFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Clicks are ignored while no listener is attached.
        Station city = (Station) parent.getItemAtPosition(position);
        if (city != null && this.parent.listener != null) {
            // Entries with children drill down instead of toggling a subscription.
            if (city.isHasChild()) {
                // 查询下一级区域
                this.parent.listener.onParentCitySelected(city);
            } else {
                // 判断是否选中
                if (!city.isSubscribed()) {
                    // 选择关注期限
                    if (this.parent.subscribedCities != null && this.parent.subscribedCities.size() < 10) {
                        new AlertDialog.Builder(this.parent.getActivity())
                                .setTitle(R.string.string_dialog_subscription_title)
                                .setItems(R.array.array_subscription_durations,
                                        new SubscribeDurationListener(this,
                                                view, city)).show();
                    } else {
                        ToastUtil.show(this.parent.getActivity(),
                            this.parent.getString(R.string.string_hint_too_many_subscriptions, 10));
                    }
                } else { // 删除已经选择的
                    // The icon is hidden directly rather than by rebinding the adapter.
                    view.findViewById(R.id.selected_icon).setVisibility(
                            View.INVISIBLE);
                    city.setSubscribed(false);
                    this.parent.listener.onCityRemoved(city);
                }
            }
        }
    }
}
