/*
 * Handles taps in the town list: a non-null town becomes the owner's channel, flagged as the
 * located town when it is row 0. The header is then refreshed and showAll(true) is called.
 */
package com.mirito.szqx.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.mirito.szqx.model.StationInfo;

/**
 * 城镇列表点击监听.
 */
class TownClickListener implements OnItemClickListener {

	final StackedTabFragment owner;

	TownClickListener(StackedTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		StationInfo town = (StationInfo) adapterView.getItemAtPosition(position);
		if (town != null) {
			owner.setChannel(town, position == 0);
			owner.updateHeader();
			owner.showAll(true);
		}
	} // end method onItemClick
}
