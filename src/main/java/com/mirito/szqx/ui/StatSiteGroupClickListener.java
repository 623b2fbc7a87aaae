/*
 * Handles taps on group rows of the city list. Only the group named "苏州市" is handled: it opens
 * StatSiteDetailActivity with a fixed station id and returns true, so the group does not expand.
 * Every other group returns false and expands or collapses as usual.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 城市列表根节点点击
 * 
 */
class StatSiteGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final StatSiteListActivity activity;

    StatSiteGroupClickListener(StatSiteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        boolean handled = false;

        String city = activity.cityAdapter.getGroupName(groupPosition);
        if (city.equalsIgnoreCase("苏州市")) {
            Intent intent = new Intent(activity, StatSiteDetailActivity.class);
            intent.putExtra("extra_station_id", "58349");
            intent.putExtra("extra_city_name", "苏州市");
            activity.startActivity(intent);
            handled = true;
        }

        return handled;
    }

}
