/*
 * Feeds an expandable list of regions and their stations from a map of region name to station
 * list. Group positions follow the map's key iteration order. Every group or child lookup walks
 * the keys again through getGroupName, so that order must stay the same between calls. Rows are
 * recycled through ChildViewHolder and GroupViewHolder.
 */
package com.mirito.szqx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.model.Station;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RegionListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Raw map from region name (String) to a List of Station. It is null until setGroups is
     * called, and null means zero groups.
     */
    private Map groups;

    public RegionListAdapter(Context context) {
        this.context = context;
    }

    public String getGroupName(int groupPosition) {
        // Walks the key set and stops at the key whose zero-based index equals groupPosition, so
        // position 2 returns the third key. The cost grows with the position.
        int index = 0;
        String cityName = null;
        if (groups != null) {
            Iterator iterator = groups.keySet().iterator();
            while (iterator.hasNext()) {
                cityName = (String) iterator.next();
                if (index++ == groupPosition) {
                    break;
                }
            }
        }
        return cityName;
    }

    public void setGroups(Map groups) {
        // Only swaps the reference; the list refreshes when notifyDataSetChanged is called.
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String cityName = getGroupName(groupPosition);
        List cities = null;
        if (cityName != null) {
            cities = (List) groups.get(cityName);
            if (cities != null) {
                return cities.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id: group 2, child 5 gives 205. The ids are positional,
        // which matches hasStableIds returning false.
        return groupPosition * 100 + childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View view, ViewGroup parent) {

        ChildViewHolder viewHolder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_station_item, null);
            viewHolder = new ChildViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) view.getTag();
        }
        // The child object is read as a Station; any other element type fails this cast.
        Station city = (Station) getChild(groupPosition, childPosition);
        if (city != null) {
            viewHolder.nameView.setText(city.getName());
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String cityName = getGroupName(groupPosition);
        List cities = null;
        if (cityName != null) {
            cities = (List) groups.get(cityName);
            if (cities != null) {
                return cities.size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupName(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View view, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_station_header, null);
            viewHolder = new GroupViewHolder();
            // The root of the header layout is itself the TextView, so no child lookup is needed.
            viewHolder.nameView = (TextView) view;
            view.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) view.getTag();
        }

        String groupName = getGroupName(groupPosition);
        // Only the group whose name equals this fixed string has its compound drawables cleared;
        // the drawables of other headers are left unchanged.
        if (groupName.equalsIgnoreCase("苏州市")) {
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        viewHolder.nameView.setText(groupName);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
