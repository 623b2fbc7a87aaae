/*
 * Caches the TextView of a region header row, which is the inflated root view itself.
 */
package com.mirito.szqx.adapter;

import android.widget.TextView;

class GroupViewHolder {

    TextView nameView;
}
