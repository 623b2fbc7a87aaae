/*
 * Shows storm tracks on a Baidu map together with a text summary of the current position. On
 * creation the map is centered on a fixed reference point and a list load task is started. A storm
 * chosen by index is shown from routeCache or fetched by a path load task. showForecast clears the
 * overlays, puts the reference marker back, and then drawRoute adds the observed track and
 * drawForecastRoutes adds the 24, 48 and 72 hour forecast leg. The summary's distance is measured
 * from the same point the map is first centered on, and the map view follows the activity's pause,
 * resume, save, restore and destroy callbacks.
 */
package com.mirito.szqx.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.StringUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.map.ForecastPoint;
import com.mirito.szqx.map.PointMarkerOverlay;
import com.mirito.szqx.map.SpeedRouteOverlay;
import com.mirito.szqx.map.SuzhouMarkerOverlay;
import com.mirito.szqx.model.TyphoonName;
import com.mirito.szqx.model.TyphoonForecast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TyphoonActivity extends BaseTitleMapActivity {

    /**
     * Log tag taken from the runtime class name, so a subclass would log under its own name.
     */
    final String tag = getClass().getSimpleName();
    
    private BMapManager mapManager;
    MapView mapView = null;
    private TextView infoView;
    private ImageView iconView;

    Button routeButton;

    LocationListener locationListener = null;
    Location location = null;

    /**
     * Storm list used by the selection dialog; selectTyphoon casts its entries to TyphoonName and
     * reads them by position.
     */
    List typhoons;
    /**
     * Forecast lists keyed by typhoon number, as read in selectTyphoon; this class only reads it,
     * and a null map counts as a cache miss.
     */
    Map routeCache;
    private TyphoonName selectedTyphoon = null;
    AlertDialog typhoonDialog = null;
    
    /**
     * Reference point in decimal degrees, used both as the initial map center and as the origin
     * for distanceKm.
     */
    private double centerLatitude = 31.319;
    private double centerLongitude = 120.630;
    
    /**
     * One listener instance serves both the route button and its icon.
     */
    View.OnClickListener buttonClickListener = new TyphoonClickListener(this);
    
    /**
     * 计算两个坐标点之间的距离，地球半径约6378137米
     * @param lat 纬度
     * @return 距离，单位：千米
     */
    private long distanceKm(double lat, double lon) {
        // This is the haversine form: a and b are the two terms under the square root, and
        // 2·asin(√(a+b)) times the radius gives the great-circle length in metres on a sphere of
        // radius 6378137 m.
        double radLat1 = Math.PI * lat / 180;
        double radLat2 = Math.PI * centerLatitude / 180;
        double radLon1 = Math.PI * centerLongitude / 180;
        double radLon2 = Math.PI * lon / 180;
        double a = Math.pow(Math.sin((radLat1 - radLat2) / 2), 2);
        double b = Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(
           Math.sin((radLon2 - radLon1) / 2), 2);
        double m = 6378137;
        // The metre value is scaled by 10000 and rounded. Integer division by 10000 and then by
        // 1000 truncates it to whole kilometres, so 123456.7 m becomes 1234567000, then 123456,
        // then 123.
        long c = Math.round(2 * Math.asin(Math.sqrt(
              a + b)) * m * 10000);
        c = c / 10000 / 1000;
        Logger.debug(tag, "-------Distance: " + c + "------");
        return c;
    }

    /**
     * The first entry supplies the current position and wind speed for the summary line; a null
     * list leaves the screen untouched.
     */
    void showForecast(List list) {
        if (list != null) {
            TyphoonForecast f = (TyphoonForecast) list.get(0);
            long distance = this.distanceKm(Double.valueOf(f.getLatitude()), Double.valueOf(f.getLongitude()));
            StringBuilder sb = new StringBuilder();
            if (selectedTyphoon != null) {
                sb.append(selectedTyphoon.getNum()).append(" ").append(selectedTyphoon.getZname()).append(" ");
            }
            // The format string receives the first entry's wind speed and the whole-kilometre
            // distance from distanceKm.
            sb.append(String.format(getString(R.string.forecast_summary_format), f.getWindSpeed(), distance));
            infoView.setText(sb.toString());

            // Clearing first keeps tracks from an earlier storm from piling up. The reference
            // marker is the only overlay re-added here before the two draw methods append theirs.
            List overlays = mapView.getOverlays();
            if (overlays != null) {
                overlays.clear();
                overlays.add(new SuzhouMarkerOverlay(getResources().getDrawable(R.drawable.typhoon_marker), mapView));
                mapView.refresh();
            }
            // Both draw methods only add overlays, so they must run after the clear above.
            drawRoute(list);
            drawForecastRoutes(list);
        }
    }

    /**
     * Forecasts cached under the typhoon number are shown at once. On a cache miss a load task
     * starts, and only the number and name are shown until it returns.
     */
    void selectTyphoon(int index) {
        // Before the list has loaded, a selection does nothing. The summary starts with number and
        // name, so something shows while a load runs.
        if (this.typhoons != null) {
            selectedTyphoon = (TyphoonName)typhoons.get(index);
            infoView.setText(new StringBuilder(String.valueOf(selectedTyphoon.getNum()))
            .append(" ").append(selectedTyphoon.getZname())
            .append(" ").toString());
            
            List fcs = null;
            if (routeCache != null) {
                fcs = (List)routeCache.get(selectedTyphoon.getNum());
            }
            if (fcs != null) {
                showForecast(fcs);
            } else {
                new TyphoonPathLoadTask(this, selectedTyphoon.getNum()).execute();
            }
        }
    }
    
    /**
     * Draws the whole list as one track: each position becomes integer microdegrees, e.g. 31.319
     * gives about 31319000, and the entry's wind speed is carried into its ForecastPoint.
     */
    private void drawRoute(List list) {
        if (list == null || list.size() == 0) {
            return;
        }
        try {
            List points = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                TyphoonForecast f = (TyphoonForecast) list.get(i);
                double lat = Double.valueOf(f.getLatitude()) * 1E6;
                double lon = Double.valueOf(f.getLongitude()) * 1E6;
                // The int cast truncates toward zero, so anything below one microdegree is
                // dropped.
                ForecastPoint p = new ForecastPoint((int) lat, (int) lon, Float
                        .valueOf(f.getWindSpeed()).floatValue());
                points.add(p);
            }
            mapView
                    .getOverlays()
                    .add(
                            new SpeedRouteOverlay(points,
                                    SpeedRouteOverlay.MODE_SIMPLE, mapView));
            // The markers get the raw forecast list rather than the converted points.
            mapView
                    .getOverlays()
                    .add(
                            new PointMarkerOverlay(getResources().getDrawable(
                                    R.drawable.point), list, mapView));
            mapView.refresh();
            Logger.debug(tag, "==================showRoute1====================");
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
        }
    }

    /**
     * Builds the forecast leg from the first entry only: its current position, then its 24, 48 and
     * 72 hour positions. Each is added only when both its latitude and longitude are non-empty, so
     * a missing step is skipped and the line joins the rest.
     */
    private void drawForecastRoutes(List list) {
        if (list == null || list.size() == 0) {
            return;
        }
        try {
            List fcs = new ArrayList();

            TyphoonForecast f0 = (TyphoonForecast) list.get(0);
            List points = new ArrayList();
            ForecastPoint p0 = null;
            if (StringUtil.isNotEmpty(f0.getLatitude()) && StringUtil.isNotEmpty(f0.getLongitude())) {
                double lat0 = Double.valueOf(f0.getLatitude()) * 1E6;
                double lon0 = Double.valueOf(f0.getLongitude()) * 1E6;
                p0 = new ForecastPoint((int) lat0, (int) lon0, Float.valueOf(f0
                        .getWindSpeed()).floatValue());
                points.add(p0);
            }

            if (StringUtil.isNotEmpty(f0.getLatitude24()) && StringUtil.isNotEmpty(f0.getLongitude24())) {
                double lat24 = Double.valueOf(f0.getLatitude24()) * 1E6;
                double lon24 = Double.valueOf(f0.getLongitude24()) * 1E6;
                ForecastPoint p24 = new ForecastPoint((int) lat24, (int) lon24,
                        Float.valueOf(f0.getWindSpeed24()).floatValue());
                points.add(p24);
                // Each forecast step becomes a TyphoonForecast labelled with the base date plus
                // the step, so the marker overlay can show it. The current position is not put in
                // fcs because drawRoute already marks it.
                TyphoonForecast f24 = new TyphoonForecast(f0.getDate() + " 24小时预报", f0
                        .getLatitude24(), f0.getLongitude24(), f0.getPressure24(), f0
                        .getWindSpeed24());
                fcs.add(f24);
            }

            if (StringUtil.isNotEmpty(f0.getLatitude48()) && StringUtil.isNotEmpty(f0.getLongitude48())) {
                double lat48 = Double.valueOf(f0.getLatitude48()) * 1E6;
                double lon48 = Double.valueOf(f0.getLongitude48()) * 1E6;
                ForecastPoint p48 = new ForecastPoint((int) lat48, (int) lon48,
                        Float.valueOf(f0.getWindSpeed48()).floatValue());
                points.add(p48);
                TyphoonForecast f48 = new TyphoonForecast(f0.getDate() + " 48小时预报", f0
                        .getLatitude48(), f0.getLongitude48(), f0.getPressure48(), f0
                        .getWindSpeed48());
                fcs.add(f48);
            }

            if (StringUtil.isNotEmpty(f0.getLatitude72()) && StringUtil.isNotEmpty(f0.getLongitude72())) {
                double lat72 = Double.valueOf(f0.getLatitude72()) * 1E6;
                double lon72 = Double.valueOf(f0.getLongitude72()) * 1E6;
                ForecastPoint p72 = new ForecastPoint((int) lat72, (int) lon72,
                        Float.valueOf(f0.getWindSpeed72()).floatValue());
                points.add(p72);
                TyphoonForecast f72 = new TyphoonForecast(f0.getDate() + " 72小时预报", f0
                        .getLatitude72(), f0.getLongitude72(), f0.getPressure72(), f0
                        .getWindSpeed72());
                fcs.add(f72);
            }

            // The forecast leg uses MODE_INTERPOLATE, while the observed track in drawRoute uses
            // MODE_SIMPLE.
            mapView
                    .getOverlays()
                    .add(
                            new SpeedRouteOverlay(points,
                                    SpeedRouteOverlay.MODE_INTERPOLATE, mapView));
            mapView
                    .getOverlays()
                    .add(
                            new PointMarkerOverlay(getResources().getDrawable(
                                    R.drawable.point), fcs, mapView));
            // Move to origin position
            if (p0 != null) {
                // Zoom 7 is closer than the zoom 5 set in initMap; without a current position the
                // view stays where it was.
                mapView.getController().setZoom(7f);
                mapView.getController().animateTo(p0);
            }
            mapView.refresh();
            Logger.debug(tag, "==================showRoute2====================");
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
        }
    }
    
    /**
     * Called from onCreate after setContentView, since it looks up the map view in the inflated
     * layout.
     */
    private void initMap() {
        mapView = (MapView)findViewById(R.id.mapview);
        mapView.setBuiltInZoomControls(true);
        // Degrees are multiplied by 1E6 and truncated to the integer microdegrees GeoPoint takes.
        GeoPoint geoPoint = new GeoPoint((int)(centerLatitude * 1E6), (int)(centerLongitude * 1E6));
        mapView.getController().setCenter(geoPoint);
        mapView.getController().setZoom(5f);
        SuzhouMarkerOverlay markerOverlay = new SuzhouMarkerOverlay(
                getResources().getDrawable(R.drawable.typhoon_marker), mapView);
        List overlays = mapView.getOverlays();
        overlays.add(markerOverlay);
    }
    
    /**
     * Only builds the dialog and stores it in typhoonDialog; it is not shown here. Row labels come
     * from ArrayAdapter's default toString of each typhoons entry.
     */
    final void showTyphoonDialog() {
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, typhoons);
        DialogInterface.OnClickListener clickListener = new TyphoonDialogClickListener(this);
        
        typhoonDialog = new AlertDialog.Builder(this)
                .setTitle("选择风暴")
                .setAdapter(adapter, clickListener).create();
    }

    @Override
    protected void onRefreshClick() {
        // With no storm selected a refresh does nothing; otherwise it reloads even when the track
        // is cached.
        if (this.selectedTyphoon != null) {
            new TyphoonPathLoadTask(this, selectedTyphoon.getNum()).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The map engine is created and initialised before setContentView inflates the layout
        // holding the map view.
        mapManager = new BMapManager(getApplication());
        mapManager.init(null);

        setContentView(R.layout.typhoon);
        showTitle(R.string.page_title_typhoon);
        showRefreshButton();
        
        infoView = (TextView)findViewById(R.id.text_msg);
        routeButton = (Button)findViewById(R.id.btn_route_filter);
        iconView = (ImageView)findViewById(R.id.btn_route_filter_icon);
        
        routeButton.setOnClickListener(buttonClickListener);
        iconView.setOnClickListener(buttonClickListener);
        // The route filter button starts disabled.
        routeButton.setEnabled(false);
        
        // Map setup comes before the list load task is started.
        initMap();
        
        new TyphoonListLoadTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        // The map view, then the map engine, is torn down before the activity's own teardown.
        // Pause, resume and instance state are forwarded to the map view in the same way.
        mapView.destroy();
        mapManager.destroy();
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        // The map view pauses before the activity and resumes before it; its instance state is
        // saved and restored after the activity's own.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mapView.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


}
