/*
 * Holds a list row's thumbnail and three text views, so ReportAdapter looks them up only once per
 * inflated row.
 */
package com.mirito.szqx.ui.report;

import android.widget.ImageView;
import android.widget.TextView;

class ReportViewHolder {
  final ReportAdapter adapter;

  ReportViewHolder(ReportAdapter adapter) {
    this.adapter = adapter;
  }

  ImageView thumb;
  TextView titleView;
  TextView timeView;
  TextView locationView;
}
