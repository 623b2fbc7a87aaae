/*
 * Builds one text page per NamedItem in the list passed to setItems. A page whose item already has
 * non-empty extra text shows it at once and hides the spinner. Otherwise a PromptInfoTask is
 * started with that page's text view and progress bar, which it is left to fill.
 */
package com.mirito.szqx.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnelio.framework.util.StringUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.model.NamedItem;

import java.util.List;

class InfoPagerAdapter extends PagerAdapter {
    
    private Context                context;
    private List                   items   = null;
    
    public InfoPagerAdapter(Context context){
        this.context = context;
    }
    
    @Override
    public int getCount() {
        // Shows zero pages until setItems gives a non-null list.
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View container, Object obj) {
        return container == (View)obj;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.info_page_layout, null);
        
        TextView textView = (TextView) view.findViewById(R.id.promoText);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.info_progress);
        
        NamedItem item = (NamedItem) items.get(position);
        // A null item also takes the task path, and the task is handed that null item.
        if(item != null && StringUtil.isNotEmpty(item.getExtra())){
            textView.setText(item.getExtra());
            progressBar.setVisibility(View.GONE);
        } else {
            new PromptInfoTask(this, textView, progressBar, item).execute();
        }
        
        container.addView(view);
        return view;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    
    /**
     * The list is held by reference; call notifyDataSetChanged after replacing it.
     */
    public void setItems(List items){
        this.items = items;
    }

}
