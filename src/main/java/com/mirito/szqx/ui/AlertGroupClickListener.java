/*
 * Consumes every group-header click by returning true, so the list never collapses or expands a
 * group on its own; AlertListFragment.updateList expands the groups instead.
 */
package com.mirito.szqx.ui;

import android.view.View;
import android.widget.ExpandableListView;

class AlertGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final AlertListFragment owner;

    AlertGroupClickListener(AlertListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Disable manual collapse/expand
        return true;
    }
}
