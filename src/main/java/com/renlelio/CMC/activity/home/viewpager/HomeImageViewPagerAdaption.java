/*
 * Builds a new ImageView for each position the pager asks for and removes it when the pager drops
 * that page. The view itself is the page key, which is why isViewFromObject compares by identity.
 */
package com.renlelio.CMC.activity.home.viewpager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * One page per image resource, each filling the pager.
 */
public class HomeImageViewPagerAdaption extends PagerAdapter {

    private int[] imageResIds;

    public HomeImageViewPagerAdaption(int[] imageResIds) {
        this.imageResIds = imageResIds;
    }

    @Override
    public int getCount() {
        // The array is kept as passed in, not copied; if it changes afterwards, the pager must be
        // told with notifyDataSetChanged.
        return imageResIds.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setImageResource(imageResIds[position]);
        // The page must be added to the container here; the pager does not add the returned object
        // itself.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
