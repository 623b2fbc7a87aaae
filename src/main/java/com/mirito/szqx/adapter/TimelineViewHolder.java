/*
 * Holds every view of one timeline row that TimelineAdapter rebinds: the author, time and text
 * fields, the thumbnail and its container, and the retweet container with its text and image.
 */
package com.mirito.szqx.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TimelineViewHolder {
    TextView nameView;
    TextView timeView;
    TextView textView;
    RelativeLayout imageContainer;
    ImageView image;
    LinearLayout retweetContainer;
    TextView retweetText;
    ImageView retweetImage;
    final TimelineAdapter owner;

    TimelineViewHolder(TimelineAdapter adapter) {
        owner = adapter;
    }
}
