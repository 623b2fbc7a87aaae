// Stand-in for the Baidu map SDK: holds state, draws nothing, hands a tap to the ItemizedOverlay item under it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored: no zoom or scale controls ever appear, unlike the Baidu SDK's MapView.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    public void showScaleControl(boolean show) {
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void refresh() {
        requestLayout();
    }

    public float getZoomLevel() {
        return controller.zoom;
    }

    public Projection getProjection() {
        // Before the first layout the surface has the display's size.
        if (getWidth() == 0) {
            return new Projection(controller.center, controller.zoom, getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
        }
        return new Projection(controller.center, controller.zoom, getWidth(), getHeight());
    }

    public void destroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle state) {
        state.putInt("map_lat", controller.center.getLatitudeE6());
        state.putInt("map_lon", controller.center.getLongitudeE6());
        state.putFloat("map_zoom", controller.zoom);
    }

    public void onRestoreInstanceState(Bundle state) {
        controller.setCenter(new GeoPoint(state.getInt("map_lat"), state.getInt("map_lon")));
        controller.setZoom(state.getFloat("map_zoom"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Projection projection = getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Point p = projection.toPixels(((LayoutParams) child.getLayoutParams()).point, new Point());
            int w = child.getMeasuredWidth();
            child.layout(p.x - w / 2, p.y - child.getMeasuredHeight(), p.x - w / 2 + w, p.y);
        }
    }

    /**
     * A tap goes to the item of the topmost ItemizedOverlay whose marker, standing on the item's point as a child
     * stands in onLayout, lies under it: that overlay's onTap(index).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any up event counts as a tap, even at the end of a drag. The view never pans or zooms
        // and consumes every event, unlike the Baidu SDK's MapView, which moves the map with
        // gestures.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Projection projection = getProjection();
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i) instanceof ItemizedOverlay) {
                    ItemizedOverlay overlay = (ItemizedOverlay) overlays.get(i);
                    for (int index = 0; index < overlay.size(); index++) {
                        OverlayItem item = overlay.createItem(index);
                        Point p = projection.toPixels(item.getPoint(), new Point());
                        Drawable marker = item.getMarker();
                        if (Math.abs(event.getX() - p.x) <= marker.getIntrinsicWidth() / 2f && event.getY() <= p.y
                                && event.getY() >= p.y - marker.getIntrinsicHeight() && overlay.onTap(index)) {
                            return true;
                        }
                    }
                }
            }
        }
        return true;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int BOTTOM_CENTER = 81;
        public GeoPoint point;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
        }
    }
}
