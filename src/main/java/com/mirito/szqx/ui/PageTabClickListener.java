/*
 * Moves the AdviceActivity pager to the page whose index equals the clicked view's id.
 */
package com.mirito.szqx.ui;

import android.view.View;

class PageTabClickListener implements View.OnClickListener {
    final AdviceActivity owner;

    PageTabClickListener(AdviceActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The view id is used directly as the page index, so each tab's id must equal its page
        // position.
        owner.pager.setCurrentItem(v.getId());
    }
}
