/*
 * Supplies one ImageView page per drawable id for a ViewPager.
 */
package com.mirito.szqx.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class GuidePagerAdapter extends PagerAdapter {

    private int imageIds[] = null;

    private Context context = null;

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    public GuidePagerAdapter(Context context, int[] guideDrawable) {
        this.context = context;
        this.imageIds = guideDrawable;
    }

    @Override
    public int getCount() {
        // A null id array gives zero pages.
        return imageIds != null ? imageIds.length : 0;
    }

    public int getImageResId(int position) {
        return imageIds != null ? imageIds[position] : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new ImageView is built for each instantiated page and removed again in destroyItem, so
        // pages are never reused.
        ImageView view = new ImageView(context);
        view.setImageResource(getImageResId(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }
}
