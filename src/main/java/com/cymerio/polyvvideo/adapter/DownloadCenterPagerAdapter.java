/*
 * Pager adapter whose pages are ready-made Views, given in the constructor or added one at a time,
 * with two fixed tab titles.
 */
package com.cymerio.polyvvideo.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class DownloadCenterPagerAdapter extends PagerAdapter {

    /**
     * Titles are indexed by page position, so only the first two pages have a title.
     */
    private final String[] Titles = {"已下载", "正在下载"};
    private ArrayList<View> views;

    public DownloadCenterPagerAdapter() {
    }

    public DownloadCenterPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    public void addView(View view) {
        if (views == null) {
            views = new ArrayList<>();
        }
        views.add(view);
    }

    @Override
    public int getCount() {
        // The list is only created by the list constructor or by addView. With the empty
        // constructor, addView must run before the pager asks for a count.
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        // The page View itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
};
