/*
 * Lists comment objects in a ListView. Rows are recycled through StatusViewHolder and filled with
 * the name, date and text of the comment at each position.
 */
package com.mirito.szqx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.microblog.model.Comment;

import java.util.List;

public class StatusAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list whose elements are all read as Comment. It must be non-null, since getCount and
     * getView use it directly.
     */
    private List statuses;

    public StatusAdapter(Context context, List statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    public void setStatuses(List statuses) {
        // Only swaps the reference; call notifyDataSetChanged afterwards to redraw.
        this.statuses = statuses;
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public Object getItem(int position) {
        return statuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the comment's own id rather than the position.
        return ((Comment) statuses.get(position)).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater;
        StatusViewHolder viewHolder;
        if (view == null) {
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_status, null/* parent */);
            viewHolder = new StatusViewHolder(this);
            viewHolder.nameView = (TextView) view.findViewById(R.id.status_name);
            viewHolder.dateView = (TextView) view.findViewById(R.id.status_date);
            viewHolder.textView = (TextView) view.findViewById(R.id.status_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (StatusViewHolder) view.getTag();
        }
        // Views are set on every call, recycled or not, so a reused row never keeps another
        // comment's values.
        viewHolder.textView.setText(((Comment) statuses.get(position)).getText());
        viewHolder.nameView.setText(((Comment) statuses.get(position)).getUser().getName());
        // The creation time is formatted with toLocaleString, so its text follows the device
        // locale.
        viewHolder.dateView.setText(((Comment) statuses.get(position)).getCreatedAt().toLocaleString());
        return view;
    }
}
