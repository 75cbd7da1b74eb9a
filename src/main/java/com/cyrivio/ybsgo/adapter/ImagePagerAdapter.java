/*
 * Serves a fixed list of prebuilt ImageViews as ViewPager pages. Each view is attached to the
 * container when the pager requests its page and detached when that page is destroyed.
 */
package com.cyrivio.ybsgo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<ImageView> images;
    private Context context;
    public ImagePagerAdapter(Context context, ArrayList<ImageView> images) {
        this.images = images;
        this.context = context;

    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        (container).addView(images.get(position));
        // The view itself is returned as the page key, which lets isViewFromObject match pages by
        // identity.
        return images.get(position);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        (container).removeView(images.get(position));
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return images==null?0:images.size();
    }
}
