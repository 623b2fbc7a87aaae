package com.mirito.szqx.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a town row's title and icon views so TownAdapter skips repeated lookups.
 */
class ViewHolder {
	TextView title;
	ImageView icon;
	
}
