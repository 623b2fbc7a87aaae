/*
 * Supplies a ListView with one CheckedTextView row per city, showing each CityInfo's name. The
 * list is swapped in by setCities, and the caller must call notifyDataSetChanged afterwards. Rows
 * are inflated once and then recycled through a CityViewHolder kept as the view's tag.
 */
package com.mirito.szqx.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.mirito.szqx.R;
import com.mirito.szqx.model.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Starts as an empty list; setCities may store null, which getCount and getItem treat as no
	 * rows.
	 */
	private List cities = null;

	public CityListAdapter(Context context) {
		this.context = context;
		cities = new ArrayList();
	}

	public void setCities(List cities) {
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities != null ? cities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cities != null ? (CityInfo) cities.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		// A null convertView means no recycled row is available; otherwise the holder saved in its
		// tag is reused, which avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.widget_city_list, null);
			holder = new CityViewHolder(this);
			holder.textView = (CheckedTextView) convertView.findViewById(R.id.city_item);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		CityInfo city = (CityInfo) cities.get(position);
		// A null entry leaves a recycled row showing whatever text it last had.
		if (city != null) {
			holder.textView.setText(city.getCityName());
		}
		return convertView;
	}

}
