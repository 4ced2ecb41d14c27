/*
 * Pager for the two download tabs. The fragment list is swapped in by setDownLoadFragment, and
 * page titles come from a fixed array indexed by the same position.
 */
package com.gardevik.app.module.course.network.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程下载管理的两页：正在下载、已下载
 */
public class DownLoadPagerAdapter extends FragmentPagerAdapter {
    private String[] titles = {"正在下载", "已下载"};
    /**
     * Empty until setDownLoadFragment is called, so the pager shows no pages before then.
     */
    private List<Fragment> listFragments = new ArrayList<Fragment>();

    public DownLoadPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setDownLoadFragment(List<Fragment> listFragments) {
        this.listFragments = listFragments;
        // Makes the pager read the count and pages again from the new list.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return listFragments.get(position);
    }

    @Override
    public int getCount() {
        return listFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array has titles only for positions 0 and 1.
        return titles[position];
    }
}
