/*
 * Places one fixed marker labelled 苏州 at latitude 31.319, longitude 120.63, held as micro-degree
 * integers. The supplied drawable serves as both the overlay default and the item's marker. size
 * always reports one, and createItem returns that item for any index.
 */
package com.mirito.szqx.map;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class SuzhouMarkerOverlay extends ItemizedOverlay {
	OverlayItem cityItem;
	
	public SuzhouMarkerOverlay(Drawable mark, MapView mapView) {
		super(mark, mapView);
		GeoPoint gpt = new GeoPoint(31319000, 120630000);
		cityItem = new OverlayItem(gpt, "苏州", "苏州");
		cityItem.setMarker(mark);
		
		addItem(cityItem);
	}

	@Override
	protected OverlayItem createItem(int i) {
		//因为只需要添加一个素材，只有一个item
		return cityItem;
	}

	/**
	 * * 当mapview中加入ItemizedOverlay时，会调用此方法查询该Overlay中有多少Item
	 */
	@Override
	public int size() {
		return 1;
	}

}
