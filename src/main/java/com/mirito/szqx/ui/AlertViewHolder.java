/*
 * Caches one alert row's four child views, stored as that row's tag.
 */
package com.mirito.szqx.ui;

import android.widget.ImageView;
import android.widget.TextView;

class AlertViewHolder {

    ImageView iconView;

    TextView titleView;

    TextView summaryView;

    TextView timeView;
}
