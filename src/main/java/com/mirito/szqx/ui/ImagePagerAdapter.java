/*
 * Feeds a ViewPager with one inflated page per WeatherPicture in the list given to setItems,
 * showing the update time, high, low and base text plus the picture. The picture is requested
 * through ImageLoader. A bitmap returned at once is shown directly; otherwise the progress bar
 * stays up until ThumbLoadCallback gets the image. Each page's root view is its own key object.
 */
package com.mirito.szqx.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.image.ImageLoader;
import com.mirito.szqx.model.WeatherPicture;

import java.util.List;

class ImagePagerAdapter extends PagerAdapter {
    
    Context               context;
    private List          items   = null;
    
    public ImagePagerAdapter(Context context){
        this.context = context;
    }
    
    @Override
    public int getCount() {
        // Until setItems gives a non-null list, the pager shows zero pages.
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View container, Object obj) {
        // Pages are keyed by their root view, because instantiateItem returns the view itself.
        return container == (View)obj;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.slideshow_image_layout, null);
        
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.picture_progress);
        ImageView imageView = (ImageView) view.findViewById(R.id.picture);
        TextView timeText = (TextView) view.findViewById(R.id.wtime);
        TextView highText = (TextView) view.findViewById(R.id.highTemp);
        TextView lowText = (TextView) view.findViewById(R.id.lowTemp);
        TextView baseText = (TextView) view.findViewById(R.id.base);
        
        // Every element must be a WeatherPicture, or this cast fails.
        WeatherPicture item = (WeatherPicture) items.get(position);
        timeText.setText(item.getUpdateTimeString());
        highText.setText(item.getHigh());
        lowText.setText(item.getLow());
        baseText.setText(item.getBase());
        imageView.setOnClickListener(new ImageClickListener(this, item));
        
        // The same URL is later opened full size by ImageClickListener when the image is tapped.
        Bitmap bm = ImageLoader.load(WeatherApi.getImageUrl(item.getPicUrl294()), new ThumbLoadCallback(this, progressBar, imageView), false);
        if(bm != null){
            imageView.setImageBitmap(bm);
            progressBar.setVisibility(View.GONE);
        } else {
            imageView.setImageBitmap(null);
            progressBar.setVisibility(View.VISIBLE);
        }
        
        container.addView(view);
        return view;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    
    /**
     * The list is held by reference, not copied, and the pager only sees a change after
     * notifyDataSetChanged is called.
     */
    public void setItems(List items){
        this.items = items;
    }

}
