/*
 * Opens StatSiteDetailActivity for a tapped child station, passing its station id and its name as
 * extras. The launch happens only when the child is non-null and its getStationId value is not
 * empty. Any exception is logged rather than thrown.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.StringUtil;
import com.mirito.szqx.model.Station;

/**
 * 城市列表子节点点击
 * 
 */
class StatSiteChildClickListener implements ExpandableListView.OnChildClickListener {

    final StatSiteListActivity activity;

    StatSiteChildClickListener(StatSiteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        try {
            Station item = (Station) activity.cityAdapter.getChild(groupPosition, childPosition);
            if (item != null && StringUtil.isNotEmpty(item.getStationId())) {
                Intent intent = new Intent(activity, StatSiteDetailActivity.class);
                intent.putExtra("extra_station_id", item.getShikuangStationId());
                intent.putExtra("extra_city_name", item.getName());
                activity.startActivity(intent);

            }
        } catch (Exception e) {
            Logger.error("StatSiteListActivity", "", e);
        }

        // Returning false tells ExpandableListView the click was not consumed, so its default
        // child-click handling still runs.
        return false;
    }

}
