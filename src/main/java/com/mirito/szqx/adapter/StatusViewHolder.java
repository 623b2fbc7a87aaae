/*
 * Caches the name, date and text views of one comment row for reuse.
 */
package com.mirito.szqx.adapter;

import android.widget.TextView;

class StatusViewHolder {

    TextView nameView;
    TextView dateView;
    TextView textView;
    final StatusAdapter owner;

    StatusViewHolder(StatusAdapter adapter) {
        owner = adapter;
    }
}
