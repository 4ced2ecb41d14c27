/*
 * Pages through a fixed list of views. Each page's key object is the view itself, so
 * isViewFromObject compares references. instantiateItem adds the view to the container and
 * destroyItem removes it.
 */
package com.gardevik.app.module.study.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播图的适配器，每页是一张已做好的图片View
 */
public class BannerAdapter extends PagerAdapter {

	private List<View> views;

	public BannerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, so destroyItem must remove it before the pager adds it
		// again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
