/*
 * Adapts a list of Station objects to city picker rows, reusing inflated rows through a
 * CityViewHolder kept in each row's tag. setCities only replaces the list, so callers call
 * notifyDataSetChanged afterwards. When showCode is set, the row text is the pinyin name followed
 * by the name, which the picker uses for search results.
 */
package com.mirito.szqx.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.model.Station;

import java.util.List;

/**
 * 城市选择适配器
 */
class CityListAdapter extends BaseAdapter {

    private Context context;
    private List cities;
    private boolean showCode = false;

    public void setCities(List cities) {
        this.cities = cities;
    }

    public void setShowCode(boolean showCode) {
        this.showCode = showCode;
    }

    public CityListAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any load
        // finishes.
        return cities != null ? cities.size() : 0;
    }

    public Object getItem(int position) {
        return cities != null ? (Station) cities.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = View.inflate(context,
                    R.layout.list_item_interested_city, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.city_name);
            holder.subscribedIcon = (ImageView) convertView
                    .findViewById(R.id.subscription_icon);
            holder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.selected_icon);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // Rows are recycled, so each icon's visibility is set in both branches; otherwise a row
        // could keep an icon from the station it showed before.
        Station city = (Station) getItem(position);
        if (city != null) {
            if (showCode)
                holder.nameView.setText(city.getPyName() + city.getName());
            else
                holder.nameView.setText(city.getName());
            // subscribedIcon is shown for stations with child areas, and selectedIcon below is
            // shown for stations whose subscribed flag is set.
            if (city.isHasChild())
                holder.subscribedIcon.setVisibility(View.VISIBLE);
            else
                holder.subscribedIcon.setVisibility(View.INVISIBLE);

            if (city.isSubscribed())
                holder.selectedIcon.setVisibility(View.VISIBLE);
            else
                holder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
