/*
 * Binds DisasterReport items to list rows, reusing each inflated row through a ReportViewHolder
 * kept in its tag. Each bound row clears its thumbnail, starts an asynchronous load of the
 * report's small image into it, and shows description, time and locale.
 */
package com.mirito.szqx.ui.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelio.framework.image.ImageLoader;
import com.mirito.szqx.R;
import com.mirito.szqx.model.DisasterReport;

public class ReportAdapter extends ArrayAdapter<DisasterReport> {
  public ReportAdapter(Context context) {
    // Resource id 0 is passed because getView inflates the rows itself.
    super(context, 0);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ReportViewHolder holder = null;
    if (convertView == null) {
      holder = new ReportViewHolder(this);
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_report, null);
      holder.thumb = (ImageView) convertView.findViewById(R.id.bd_thumb);
      holder.titleView = (TextView) convertView.findViewById(R.id.bd_title);
      holder.timeView = (TextView) convertView.findViewById(R.id.bd_time);
      holder.locationView = (TextView) convertView.findViewById(R.id.bd_location);
      convertView.setTag(holder);
    } else {
      // Rows built by this method always carry a ReportViewHolder tag, so the cast holds for
      // recycled rows.
      holder = (ReportViewHolder) convertView.getTag();
    }

    DisasterReport item = getItem(position);
    // A null item leaves a recycled row showing its earlier content.
    if (item != null) {
      ImageView imageView = holder.thumb;
      // 避免显示前面一条数据的图片
      imageView.setImageDrawable(null);
      ImageLoader.loadImage(item.getSmallImg(), new ThumbnailLoadCallback(this, imageView));
      holder.titleView.setText(item.getDescription());
      holder.timeView.setText(item.getTime());
      holder.locationView.setText(item.getLocale());
    }
    return convertView;
  }
}
