/*
 * Feeds a list of LifeIndex entries into a ListView. Each row is built from item_lifeindex, and
 * its three text views are kept in an ItemViewHolder on the row's tag so recycled rows skip the
 * lookups. Rows are striped by position, and each gets an icon found by the item's key id.
 */
package com.mirito.szqx.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelio.framework.util.StringUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.model.LifeIndex;

import java.util.List;

class ItemListAdapter extends BaseAdapter {
    /**
     * Raw list whose entries must be LifeIndex, or getItem and getView throw ClassCastException.
     */
    private List items;
    private Context context;

    public ItemListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is stored by reference, and the caller must call notifyDataSetChanged afterwards.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // No list yet counts as zero rows, so the adapter can be set on a ListView before data
        // arrives.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? (LifeIndex) items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lifeindex, null);
            
            holder = new ItemViewHolder();
            
            holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitleView);
            holder.extraView = (TextView) convertView.findViewById(R.id.extraView);
            convertView.setTag(holder);
        } else {
            // A recycled row must have come from this method so that its tag holds an
            // ItemViewHolder.
            holder = (ItemViewHolder) convertView.getTag();
        }
        
        LifeIndex item = (LifeIndex) getItem(position);
        if (item != null) {
            // Odd positions get the translucent tint and even ones drop any background. The
            // explicit reset matters because a recycled row may still carry the tint from an odd
            // position.
            if (position % 2 != 0) {
                convertView.setBackgroundColor(Color.parseColor("#31d1c7b3"));
            } else {
                convertView.setBackgroundResource(0);
            }
            // Hyphens in the key id become underscores to form a drawable name, so a key id of
            // "a-b" looks up "index_a_b".
            Drawable d = StationCache.loadDrawable(context, "index_" + item.getKeyId().replace("-", "_"));
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            holder.nameView.setText(item.getName());
            holder.subtitleView.setText(item.getIndexLevel());
            // The extra text is hidden, not blanked, when content is empty, so the row shrinks.
            if (StringUtil.isNotEmpty(item.getContent())) {
                holder.extraView.setText(item.getContent());
                holder.extraView.setVisibility(View.VISIBLE);
            } else {
                holder.extraView.setVisibility(View.GONE);
            }

        }
        return convertView;
    }
}
