/*
 * Holds the three views of one city picker row, stored in the row's tag.
 */
package com.mirito.szqx.ui;

import android.widget.ImageView;
import android.widget.TextView;

class CityViewHolder {

    TextView  nameView;
    ImageView subscribedIcon;
    ImageView selectedIcon;
}
