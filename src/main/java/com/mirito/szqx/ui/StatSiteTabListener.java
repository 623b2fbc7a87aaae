/*
 * Swaps the station detail list between three adapters as the checked radio tab changes, pairing
 * each adapter with its own item list from the activity.
 */
package com.mirito.szqx.ui;

import android.widget.RadioGroup;

import com.mirito.szqx.R;

class StatSiteTabListener implements RadioGroup.OnCheckedChangeListener {
    
    final StatSiteDetailActivity activity;
    
    StatSiteTabListener(StatSiteDetailActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch(checkedId){
            case R.id.rb_stat_sites_day:
                // Each branch attaches the adapter first, then gives it its list and notifies it
                // so the list redraws. The day tab uses tempItems, the month tab rainItems and the
                // week tab windItems, and any other id changes nothing.
                activity.listView.setAdapter(activity.tempAdapter);
                activity.tempAdapter.setItems(activity.tempItems);
                activity.tempAdapter.notifyDataSetChanged();
                break;
            case R.id.tab_month:
                activity.listView.setAdapter(activity.rainAdapter);
                activity.rainAdapter.setItems(activity.rainItems);
                activity.rainAdapter.notifyDataSetChanged();
                break;
            case R.id.tab_week:
                activity.listView.setAdapter(activity.windAdapter);
                activity.windAdapter.setItems(activity.windItems);
                activity.windAdapter.notifyDataSetChanged();
                break;
        }
    }
    
}
