/*
 * Shows status objects in a ListView, one row each with author, time and text, an optional
 * thumbnail and an optional retweet block. Images load asynchronously: each ImageView is tagged
 * with its URL, and the callbacks later find it in listView by that tag. For that reason
 * setListView must be called before any image arrives. A stored preference, read on every row
 * bind, turns image loading off.
 */
package com.mirito.szqx.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelio.framework.image.ImageLoader;
import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.DateUtils;
import com.mirito.szqx.R;
import com.microblog.model.Status;

import java.util.List;

public class TimelineAdapter extends BaseAdapter {

    private Context context;
    private List items = null;
    /**
     * Package-visible so that ThumbnailCallback and RetweetThumbnailCallback can search it for the
     * tagged ImageView.
     */
    ListView listView;

    public TimelineAdapter(Context context) {
        this.context = context;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks getView for no rows before setItems is
        // called.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? (Status) items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater;
        TimelineViewHolder viewHolder;
        if (view == null) {
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.timeline_status, null/* parent */);
            viewHolder = new TimelineViewHolder(this);
            viewHolder.nameView = (TextView) view.findViewById(R.id.name_text);
            viewHolder.timeView = (TextView) view.findViewById(R.id.time_text);
            viewHolder.textView = (TextView) view.findViewById(R.id.status_text);
            viewHolder.imageContainer = (RelativeLayout) view.findViewById(R.id.image_container);
            viewHolder.image = (ImageView) view.findViewById(R.id.status_image);
            viewHolder.retweetContainer = (LinearLayout) view.findViewById(R.id.retweet_container);
            viewHolder.retweetImage = (ImageView) view.findViewById(R.id.retweet_image);
            viewHolder.retweetText = (TextView) view.findViewById(R.id.retweet_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (TimelineViewHolder) view.getTag();
        }
        // Text fields are rebound on every call, because a recycled row still holds the previous
        // status's values.
        Status status = (Status) items.get(position);
        viewHolder.textView.setText(status.getText());
        viewHolder.nameView.setText(status.getUser().getName());
        viewHolder.timeView.setText(DateUtils.formatTime(status.getCreatedAt()));
        /* 读取设置信息，是否加载图像 */
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The setting defaults to true, so images load until the user turns it off.
        boolean loadImage = pref.getBoolean(context.getString(R.string.pref_key_loadImage), true);
        if (status.getThumbnailUrl() != null && status.getThumbnailUrl().length() != 0 && loadImage) {
            // Tagging before the load starts lets the callback match this row. If the row is
            // recycled to another URL before the image arrives, the lookup misses and the image is
            // not applied there.
            viewHolder.image.setTag(status.getThumbnailUrl());
            ImageLoader.load(status.getThumbnailUrl(), new ThumbnailCallback(this));
            viewHolder.imageContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageContainer.setVisibility(View.GONE);
        }
        Status retweet = status.getRetweetedStatus();
        if (retweet != null) {
            viewHolder.retweetText.setText(retweet.getText());
            String pictureUrl = retweet.getPictureUrl();
            // The full picture URL is only logged; the row shows the thumbnail.
            Logger.debug("REWEET", " PICTURE: " + pictureUrl);
            if (retweet.getThumbnailUrl() != null && loadImage) {
                viewHolder.retweetImage.setTag(retweet.getThumbnailUrl());
                ImageLoader.load(retweet.getThumbnailUrl(), new RetweetThumbnailCallback(this));
                viewHolder.retweetImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.retweetImage.setVisibility(View.GONE);
            }
            // The retweet block is shown even when its thumbnail is hidden.
            viewHolder.retweetContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.retweetContainer.setVisibility(View.GONE);
        }
        return view;
    }
}
