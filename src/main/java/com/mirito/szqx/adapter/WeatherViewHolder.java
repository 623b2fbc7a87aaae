/*
 * Caches the title, value and bar views of a weather row, plus the bar's fill shape for
 * recoloring.
 */
package com.mirito.szqx.adapter;

import android.graphics.drawable.ShapeDrawable;
import android.widget.ProgressBar;
import android.widget.TextView;

class WeatherViewHolder {

    TextView titleView;
    TextView valueView;
    ProgressBar progressBar;
    ShapeDrawable shape;
}
