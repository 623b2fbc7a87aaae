/*
 * Supplies the town list rows. Each row shows the town's forecast id, or a fixed fallback label
 * for a null entry. Only row 0 shows the location icon, matching TownClickListener, which treats
 * position 0 as the located town. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.mirito.szqx.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.model.StationInfo;

import java.util.List;

/**
 * 城镇列表数据适配器.
 */
class TownAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public TownAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Only stores the reference; it does not call notifyDataSetChanged.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Elements are cast to StationInfo, so the list must hold only StationInfo.
		return items != null ? (StationInfo) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not follow a town across setItems.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.city_item, null);
			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.city_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.city_loc);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StationInfo town = (StationInfo) getItem(position);

		if (town != null) {
			holder.title.setText(town.getForecastId());
		} else {
			holder.title.setText("定位失败");
		}

		// Visibility is set in both branches because a recycled row may carry the other state.
		if (position == 0) {
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
