// Stand-in for the Baidu map SDK: holds state, draws nothing.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();

    /**
     * Both arguments are ignored here, while the Baidu SDK draws the items with this marker on
     * this map view.
     */
    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
    }

    public void addItem(OverlayItem item) {
        items.add(item);
    }

    public void addItem(List<OverlayItem> items) {
        this.items.addAll(items);
    }

    protected OverlayItem createItem(int i) {
        return items.get(i);
    }

    public int size() {
        return items.size();
    }

    protected boolean onTap(int index) {
        return false;
    }
}
