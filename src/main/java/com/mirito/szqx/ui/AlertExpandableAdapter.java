/*
 * Feeds the fragment's expandable alert list from one AlertBundle. Each group position is passed
 * straight to getByType as an alert type, and that type's list supplies the rows. Rows reuse an
 * inflated layout through AlertViewHolder, while group headers are inflated fresh each time with a
 * fixed label per position. setAlertGroups only swaps the reference, so the caller must call
 * notifyDataSetChanged afterwards for the list to redraw.
 */
package com.mirito.szqx.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelio.framework.util.StringUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.model.AlertBundle;
import com.mirito.szqx.model.WeatherAlert;

import java.util.List;

class AlertExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Null until the first load; until then every accessor reports no groups and no children.
     */
    private AlertBundle alertGroups;

    private Context context;

    public AlertExpandableAdapter(Context context) {
        this.context = context;
    }

    public void setAlertGroups(AlertBundle alertGroups) {
        this.alertGroups = alertGroups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<WeatherAlert> children = null;
        if (alertGroups != null) {
            children = alertGroups.getByType(groupPosition);
        }
        // Returns null when there is no bundle or no list for the type; getChildView then skips
        // filling the row.
        return children != null ? children.get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id, e.g. group 1, child 4 gives 2 * 1000 + 4 = 2004; ids
        // stay distinct only while a group has fewer than 1000 children.
        return (groupPosition + 1) * 1000 + childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        AlertViewHolder holder;
        // A null convertView means no row is available for reuse, so the layout is inflated once
        // and its child views are cached in the tag; recycled rows read the holder back instead of
        // searching again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_alert_row,
                    null);
            holder = new AlertViewHolder();
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.alertImage);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.alertTitle);
            holder.summaryView = (TextView) convertView
                    .findViewById(R.id.alertSummary);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.alertTime);
            convertView.setTag(holder);
        } else {
            holder = (AlertViewHolder) convertView.getTag();
        }

        WeatherAlert alert = (WeatherAlert) getChild(groupPosition,
                childPosition);
        if (alert != null) {
            holder.iconView.setImageDrawable(StationCache.loadDrawable(
                    context, alert.getAlertImage()));
            String title = alert.getCategory();
            // The district is prefixed only when present, e.g. district "X" and category "Y" give
            // "X - Y"; otherwise the category alone is shown.
            if (StringUtil.isNotEmpty(alert.getDistrict())) {
                title = alert.getDistrict() + " - " + alert.getCategory();
            }
            holder.titleView.setText(title);
            // The send content is treated as HTML, so its markup is rendered rather than shown as
            // text.
            holder.summaryView.setText(Html.fromHtml(alert.getSendContent()));
            holder.timeView.setText(alert.getSendDatetime());
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<WeatherAlert> children = null;
        if (alertGroups != null) {
            children = alertGroups.getByType(groupPosition);
        }
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Groups carry no data object; the header text comes from the position in getGroupView.
        return null;
    }

    /**
     * Both groups are listed once any alert exists, so a group position is always its type index.
     */
    @Override
    public int getGroupCount() {
        return alertGroups != null && alertGroups.countNonEmpty() > 0 ? 2 : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // convertView is not reused here, so each header call inflates a new view.
        TextView textView = (TextView) View.inflate(context, R.layout.list_item_alert_header, null);

        String title = "";
        // Position 0 gets the weather label and 1 the marine label; any other position gets an
        // empty title.
        if (groupPosition == 0) {
            title = context.getString(R.string.alert_weather_label);
        } else if (groupPosition == 1) {
            title = context.getString(R.string.alert_marine_label);
        }
        textView.setText(title);

        return textView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from positions, so the same id can name a different alert after the bundle is
        // replaced.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
