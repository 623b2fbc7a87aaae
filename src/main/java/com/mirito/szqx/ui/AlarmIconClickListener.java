/*
 * Handles a click on an alarm icon. It reads the clicked view's tag to choose between two modules,
 * then asks the owning fragment's childListener to open the chosen one with an intent built from
 * the owner's activity.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;

class AlarmIconClickListener implements View.OnClickListener {
    final TownWeatherFragment owner;

    AlarmIconClickListener(TownWeatherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a String or null; a tag of any other type throws ClassCastException
        // here.
        String tag = (String) v.getTag();
        // Nothing opens without childListener. Only the tag "imagexinxi.png" opens the advice
        // module; any other tag, including none, opens the alert module.
        if (owner.childListener != null) {
            // equals is called on the literal, so a null tag is compared safely without throwing.
            if ("imagexinxi.png".equals(tag)) {
                owner.childListener.openModule("com.mirito.szqx.advice", new Intent(owner.getActivity(), AdviceActivity.class));
            } else {
                owner.childListener.openModule("com.mirito.szqx.alert", new Intent(owner.getActivity(), AlertListFragment.class));
            }
        }
    }
}
