/*
 * Caches a row's CheckedTextView so CityListAdapter can reuse recycled rows.
 */
package com.mirito.szqx.widget;

import android.widget.CheckedTextView;

class CityViewHolder {
	
	final CityListAdapter adapter;
	
	CheckedTextView textView;
	
	CityViewHolder(CityListAdapter adapter) {
		this.adapter = adapter;
	}
	
}
