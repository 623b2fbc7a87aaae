/*
 * Caches the name TextView of a station row so recycled rows skip findViewById.
 */
package com.mirito.szqx.adapter;

import android.widget.TextView;

class ChildViewHolder {

    TextView nameView;
}
