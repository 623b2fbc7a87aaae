/*
 * Connects a drag-to-remove list to the city screen. A remove gesture on a row looks up that row's
 * city in the owner's adapter and passes it to the owner's delete dialog.
 */
package com.mirito.szqx.ui;

import com.mirito.szqx.model.CityInfo;
import com.mirito.szqx.view.RemoveListener;

class CityDragRemoveListener implements RemoveListener {

    final CityInterestedActivity owner;

    CityDragRemoveListener(CityInterestedActivity owner) {
        this.owner = owner;
    }

    /**
     * Removal only opens the confirmation dialog. The list changes only when the user confirms.
     */
    @Override
    public void onRemove(int which) {
        // which is the adapter position of the dragged row. The item there must be a CityInfo, or
        // the cast throws.
        CityInfo city = (CityInfo) owner.adapter.getItem(which);
        owner.showDeleteDialog(city);
    }
}
