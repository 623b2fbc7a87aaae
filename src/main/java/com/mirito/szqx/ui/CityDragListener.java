/*
 * Moves a dragged city within the owner's list and marks the list as changed.
 */
package com.mirito.szqx.ui;

import com.mirito.szqx.model.CityInfo;
import com.mirito.szqx.view.DropListener;

class CityDragListener implements DropListener {

    final CityInterestedActivity owner;

    CityDragListener(CityInterestedActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDrop(int from, int to) {
        owner.changed = true;
        CityInfo city = owner.cities.get(from);
        // Removal shifts later items first, e.g. [A, B, C] moved from 0 to 2 becomes [B, C] and
        // then [B, C, A].
        owner.cities.remove(city);
        owner.cities.add(to, city);
        owner.adapter.setItems(owner.cities);
        owner.adapter.notifyDataSetChanged();
    }
}
