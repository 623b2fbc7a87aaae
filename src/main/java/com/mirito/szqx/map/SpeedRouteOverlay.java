/*
 * Draws a storm track on a Baidu map as a chain of two-point line graphics coloured by wind speed.
 * In simple mode each pair of consecutive route points becomes one solid segment. In interpolate
 * mode each pair is split into intermediate points and every other sub-segment is drawn, giving a
 * dashed line; pairs too close to split fall back to one solid segment. Each segment takes the
 * colour of its starting point's wind speed, and a null route escapes the constructor as an
 * unchecked throw.
 */
package com.mirito.szqx.map;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.map.Symbol.Color;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixnelio.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class SpeedRouteOverlay extends GraphicsOverlay {
	/**
	 * 这里提供两种模式
	 * 模式一：完全根据原始经纬度作为路线创建图形
	 * 模式二：加入插值的方式。根据两个点间的距离来确定加入插值的数目
	 */
	public static int MODE_SIMPLE      = 1;
	/**
	 * The constructor compares mode by value; any value other than these two draws nothing.
	 */
	public static int MODE_INTERPOLATE = 2; // 添加中间点

	
	/**
	 * 构造函数中，需要把线路用的路径信息，传递进来
	 * @param routePath 路线经纬度数据点的集合
	 * @param mode 绘制模式
	 * @param mapView
	 */
	public SpeedRouteOverlay(List<ForecastPoint> routePath, int mode, MapView mapView) {
		super(mapView);
		try {
			// Throwing inside the try lets the catch pass the exception on through rethrow, so the
			// constructor needs no throws clause.
			if (routePath == null) {
				throw new Exception("GeoPoint list can't be null!");
			}
			int geoCount = routePath.size();
			if (mode == MODE_INTERPOLATE) {
				for (int i = 0; i < geoCount; i++) {
					// The last point has no successor, so only geoCount-1 pairs produce segments;
					// a route of 0 or 1 points draws nothing.
					if (i < geoCount - 1) {
		    			ForecastPoint pt0 = routePath.get(i);
		    			ForecastPoint pt1 = routePath.get(i+1);
		    			List<ForecastPoint> tmpPts = interpolatePoints(pt0, pt1);
		    			if (tmpPts != null && tmpPts.size() > 0) {
		    				for (int j = 0; j < tmpPts.size(); j++) {
		    					if (j < tmpPts.size()-1) {
		    						// Only even j draws the segment from j to j+1, so sub-segments
		    						// alternate drawn and skipped. With 11 points (10
		    						// sub-segments), 0–1, 2–3, 4–5, 6–7 and 8–9 are drawn: five
		    						// dashes.
		    						if (j % 2 == 0) {
		    						setData(createGraphic(tmpPts.get(j), tmpPts.get(j+1), 3));
		    						}
		    					}
		    				}
		    			} else {
		    				Logger.debug("route", "lat0:" + pt0.getLatitudeE6() + "-lon0:" + pt1.getLongitudeE6());
		    				setData(createGraphic(pt0, pt1, 3));
		    			}
					}
	    		}
			}
			if (mode == MODE_SIMPLE) {
				for (int i = 0; i < geoCount; i++) {
					if (i < geoCount - 1) {
		    			ForecastPoint pt0 = routePath.get(i);
		    			ForecastPoint pt1 = routePath.get(i+1);
		    			setData(createGraphic(pt0, pt1, 3));
					}
				}
			}
		} catch (Exception e) {
			throw rethrow(e);
		}
		
	}
	
	/**
	 * The larger absolute difference in latitude or longitude, in micro-degrees, is divided by
	 * 500000 (half a degree) and rounded to get tmpNum, and each half degree gets five
	 * sub-segments. A 1.2-degree change gives 2.4, rounded to 2, so 10 sub-segments and 11 points.
	 * Spans under 0.25 degree round to 0 and return null.
	 */
	private List<ForecastPoint> interpolatePoints(ForecastPoint pt0, ForecastPoint pt1) {
		int lat = pt1.getLatitudeE6() - pt0.getLatitudeE6();
		int lon = pt1.getLongitudeE6() - pt0.getLongitudeE6();
		lat = Math.abs(lat);
		lon = Math.abs(lon);
		int offset = Math.max(lat, lon);
		// 按经纬度最大差值，每0.5度分5段插值
		int tmpNum = (int)Math.round(offset / 500000.0);
		if (tmpNum > 0) {
			List<ForecastPoint> tmpPts = new ArrayList<ForecastPoint>();
			int interN = 5 * tmpNum;
			int totalN = interN + 1;
			// The step is integer-divided, so the last point can stop short of pt1 by less than
			// interN micro-degrees. A latitude difference of 1200001 over 10 steps moves 120000
			// each, ending at +1200000.
			int interOffsetLat = (pt1.getLatitudeE6() - pt0.getLatitudeE6()) / interN;
			int interOffsetLon = (pt1.getLongitudeE6() - pt0.getLongitudeE6()) / interN;
			for (int i = 0; i < totalN; i++) {
				int lat0 = pt0.getLatitudeE6() + interOffsetLat * i;
				int lon0 = pt0.getLongitudeE6() + interOffsetLon * i;
				ForecastPoint tmpPt = new ForecastPoint(lat0, lon0);
				// Every interpolated point copies pt0's wind speed, so all dashes between one pair
				// share the colour of the starting point.
				tmpPt.setWindSpeed(pt0.getWindSpeed());
				tmpPts.add(tmpPt);
			}
			return tmpPts;
		}
		return null;
	}
	
	public Graphic createGraphic(ForecastPoint pt0, ForecastPoint pt1, int lineWidth) {
		GeoPoint geoA = new GeoPoint(pt0.getLatitudeE6(), pt0.getLongitudeE6());
		GeoPoint geoB = new GeoPoint(pt1.getLatitudeE6(), pt1.getLongitudeE6());
		
		Geometry geometry = new Geometry();
		/**
		 * 传递geometry数组，只有两个点；第一点为一个端点，第二点为另一端点
		 */
		geometry.setPolyLine(new GeoPoint[]{ geoA, geoB });

		Symbol symbol = new Symbol();
		// Color is an inner class of Symbol, so it has to be created through a Symbol instance.
		Color color = symbol.new Color();
		setColorBySpeed(pt0.getWindSpeed(), color);
		symbol.setLineSymbol(color, lineWidth);
		return new Graphic(geometry, symbol);
	}

	/**
	 * Uses the same wind bands as the marker icons. Speeds below 10.8, or in the gaps between
	 * bands, stay 0x00, which is black, and are still fully opaque because alpha is always set to
	 * 255.
	 */
	public void setColorBySpeed(float speed, Color color) {
		int clr = 0x00;
		if (speed >= 10.8f && speed <= 17.1f) {
			clr = 0x00ff00;
		} else if (speed >= 17.2f && speed <= 24.4f) {
			clr = 0x0000ff;
		} else if (speed >= 24.5f && speed <= 32.6f) {
			clr = 0xffff00;
		} else if (speed >= 32.7f && speed <= 41.4f) {
			clr = 0xff6600;
		} else if (speed >= 41.5f && speed <= 50.9f) {
			clr = 0xff00ff;
		} else if (speed >= 51.0f) {
			clr = 0xff0000;
		}
		
		// Splits the packed 0xRRGGBB value: 0xff6600 gives red 255, green 0x66 = 102 and blue 0.
		int green = clr & 0x00ff00;
		int blue = clr & 0x0000ff;
		int red = clr & 0xff0000;
		color.red = red >> 16;
		color.green = green >> 8;
		color.blue = blue;
		color.alpha = 255;//透明度
	}

	// 不声明受检异常而将其抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
