/*
 * Keeps the three text views of one life index row, stored as the row's tag.
 */
package com.mirito.szqx.ui;

import android.widget.TextView;

class ItemViewHolder {
    TextView nameView;
    TextView subtitleView;
    TextView extraView;
}
