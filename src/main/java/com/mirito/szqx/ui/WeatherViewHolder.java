/*
 * Holds the four views of one weather row, kept in the row's tag by WeatherListAdapter.
 */
package com.mirito.szqx.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 天气列表项的视图持有类
 */
class WeatherViewHolder {

    ImageView   iconView;
    TextView    nameView;
    ProgressBar progressBar;
    TextView    tempView;
}
