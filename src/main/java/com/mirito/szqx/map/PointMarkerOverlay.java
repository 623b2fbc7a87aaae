/*
 * Turns a list of typhoon forecast records into Baidu map markers, one per record. Each marker
 * sits at the record's latitude and longitude scaled to micro-degrees and uses an icon picked from
 * its wind speed. The constructor builds every item up front and hands them to the base overlay,
 * and createItem and size then answer the overlay's queries from that work. Tapping a marker shows
 * a toast with the matching record's date, wind speed and pressure.
 */
package com.mirito.szqx.map;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.MyApplication;
import com.mirito.szqx.R;
import com.mirito.szqx.model.TyphoonForecast;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 地图抽离图层类
 * 
 */
public class PointMarkerOverlay extends ItemizedOverlay {
	private final String tag = this.getClass().getSimpleName();

	//地图展示数据
	private List points;
	/**
	 * Holds the markers in the same order as points, so an item index is also the index of its
	 * source record in onTap.
	 */
	private List overlayItems;
	/**
	 * 构造方法
	 * 
	 * @param marker
	 * @param points
	 * @param mapview
	 */
	public PointMarkerOverlay(Drawable marker,
			List points,MapView mapview) {
		super(marker, mapview);
		this.points = points;
		overlayItems = new ArrayList<OverlayItem>();
		// The loop bound comes from size(), which reads points, so points must be assigned first;
		// a null list gives zero iterations.
		for (int i = 0; i < size(); i++) {
			TyphoonForecast info = (TyphoonForecast) points
					.get(i);
			// Coordinates arrive as strings: "31.5" becomes 31500000 after scaling by 1E6 and
			// casting to int. Non-numeric text makes Double.valueOf throw, and the constructor
			// fails.
			double gpsLat = Double.valueOf(info.getLatitude()) * 1E6;
			double gpsLon = Double.valueOf(info.getLongitude()) * 1E6;
			GeoPoint gpt = new GeoPoint((int) gpsLat, (int) gpsLon);// 纬度和经度

			// 在地图上标明该点
			OverlayItem overlayItem = new OverlayItem(gpt, info.getDate(),info.getDate());
			int iconId = getIconResId(info.getWindSpeed());
			Drawable icon = MyApplication.getInstance().getResources().getDrawable(iconId);
			overlayItem.setMarker(icon);// 覆盖物的图片
			overlayItems.add(overlayItem);
		}
		addItem(overlayItems);
	}
	
	/**
	 * Picks an icon by wind-speed band: 10.8–17.1 green, 17.2–24.4 blue, 24.5–32.6 yellow,
	 * 32.7–41.4 orange, 41.5–50.9 purple, 51.0 and up red. "30" gives yellow. Speeds below 10.8,
	 * and values between bands such as 17.15, keep the default icon. Null or non-numeric text
	 * makes parseFloat throw.
	 */
	public int getIconResId(String strWs){
		float windSpeed = Float.parseFloat(strWs);
		int resId = R.drawable.police404;
		if(windSpeed >= 10.8f && windSpeed <= 17.1f){
			resId = R.drawable.ico_warn_green;
		}else if(windSpeed >= 17.2f && windSpeed <= 24.4f){
			resId = R.drawable.ico_warn_blue;
		}else if(windSpeed >= 24.5f && windSpeed <= 32.6f){
			resId = R.drawable.ico_warn_yellow;
		}else if(windSpeed >= 32.7f && windSpeed <= 41.4f){
			resId = R.drawable.ico_warn_orange;
		}else if(windSpeed >= 41.5f && windSpeed <= 50.9f){
			resId = R.drawable.ico_warn_purple;
		}else if(windSpeed >= 51.0f ){
			resId = R.drawable.ico_warn_red;
		}
		return resId;
	}
	
	@Override
	protected OverlayItem createItem(int i) {
		// Indexes past the built list get null instead of an exception.
		if(overlayItems != null && overlayItems.size() > i){
			return (OverlayItem) overlayItems.get(i);
		}
		return null;
	}

	/**
	 * * 当mapview中加入ItemizedOverlay时，会调用此方法查询该Overlay中有多少Item
	 */
	@Override
	public int size() {
		// The count comes from points rather than overlayItems; the two match because the
		// constructor adds one item per record.
		return points != null ? points.size() : 0;
	}

	/**
	 * 当前位置覆盖物单击事件
	 * 
	 * @param index
	 * @return
	 */
	@Override
	protected boolean onTap(int index) {
		// Any failure, such as a bad index or a format error, is logged, and the tap is still
		// reported as handled by the return of true.
		try {
			TyphoonForecast info = (TyphoonForecast) points
					.get(index);
			// The warn_history format receives the date, wind speed and pressure in that order.
			String text = String.format(MyApplication.getInstance().getString(R.string.warn_history), info.getDate(),info.getWindSpeed(),info.getPressure());
			ToastUtil.show(text);
		} catch (Exception e) {
			Logger.error(tag,e.getMessage(),e);
		}
		return true;
	}

}
