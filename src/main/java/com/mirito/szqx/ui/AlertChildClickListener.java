/*
 * Opens the detail screen for a tapped alert row. The child position is looked up in the owner
 * fragment's current AlertBundle, with the group position used as the alert type, and the alert is
 * passed on as the "alert" intent extra.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.mirito.szqx.model.WeatherAlert;

import java.util.List;

class AlertChildClickListener implements ExpandableListView.OnChildClickListener {

    final AlertListFragment owner;

    AlertChildClickListener(AlertListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Nothing happens before the first successful load, while the bundle is still null.
        if (owner.alertGroups != null) {
            List<WeatherAlert> children = owner.alertGroups
                    .getByType(groupPosition);
            WeatherAlert alert = children.get(childPosition);
            Intent intent = new Intent(owner.getActivity(),
                    AlertDetailActivity.class);
            intent.putExtra("alert", alert);
            owner.startActivity(intent);
        }
        return false;
    }
}
