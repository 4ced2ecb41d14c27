/*
 * Shows a course's catalog in a ListView and forwards the user's choices to
 * NetCourseDetailActivity. initData must run after onCreateView, because it does nothing while the
 * list view is null. It takes the first group of the catalog, drops that group's first entry and,
 * when the next entry has children, flattens every child list into one list. That single list then
 * backs the adapter, item clicks and both lookups by video URL.
 */
package com.gardevik.app.module.course.network.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseCatalogBean;
import com.gardevik.app.beans.NetCourseDetailBean;
import com.gardevik.app.module.course.network.activity.NetCourseDetailActivity;
import com.gardevik.app.module.course.network.adapter.NetCourseCatalogFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型介绍：课程详情的课程目录
 */
public class NetCourseCatalogFragment extends Fragment {

    private ListView netcourse_catalog_list;
    private List<NetCourseCatalogBean> listNetCourseCatalogBeans;
    private NetCourseCatalogFragmentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragment_netcourse_catalog, null);

        netcourse_catalog_list = (ListView) v.findViewById(R.id.netcourse_catalog_list);
        // The listener is attached before any data exists; clicks index listNetCourseCatalogBeans,
        // which initData fills.
        setListener();
        return v;
    }

    public void initData(NetCourseDetailBean netCourseDetailBean) {
        if (netcourse_catalog_list != null && netCourseDetailBean.getCatalogList().size() > 0) {

            listNetCourseCatalogBeans = netCourseDetailBean.getCatalogList().get(0);

            if (listNetCourseCatalogBeans.size() > 0) {
                // The first entry is removed, so [A, B, C] becomes [B, C].
                listNetCourseCatalogBeans.remove(0);

                if (listNetCourseCatalogBeans.size() > 0) {

                    // Only the first entry's child list decides whether to flatten. A null child
                    // list further on is skipped, and the entries after it are still collected.
                    if (listNetCourseCatalogBeans.get(0).getChildList() != null) {
                        // Example: B has children [b1, b2] and C has null, which gives [b1, b2] as
                        // the displayed list.
                        List<NetCourseCatalogBean> tempListNetCourseCatalogBeans = new ArrayList<NetCourseCatalogBean>();
                        try {
                            for (int i = 0; i < listNetCourseCatalogBeans.size(); i++) {
                                if (listNetCourseCatalogBeans.get(i).getChildList() != null) {
                                    tempListNetCourseCatalogBeans.addAll(listNetCourseCatalogBeans.get(i).getChildList());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listNetCourseCatalogBeans = tempListNetCourseCatalogBeans;
                    }
                    // The adapter receives the whole detail bean as well as the list it displays.
                    adapter = new NetCourseCatalogFragmentAdapter(getActivity(), netCourseDetailBean, listNetCourseCatalogBeans);
                    netcourse_catalog_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void setListener() {
        netcourse_catalog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ((NetCourseDetailActivity) getActivity()).playVideoNode(listNetCourseCatalogBeans.get(position));
            }
        });

    }


    /**
     * 播放视频节点
     *
     * @param videoId 视频URL
     */
    public void playVideoWithVideoId(String videoId) {
        if (videoId == null || "".equals(videoId)) {
            return;
        }

        // Matches an id against getVideoUrl and hands only the first match to the activity.
        for (int i = 0; i < listNetCourseCatalogBeans.size(); i++) {
            if (videoId.equals(listNetCourseCatalogBeans.get(i).getVideoUrl())) {
                ((NetCourseDetailActivity) getActivity()).initPlayInfo(listNetCourseCatalogBeans.get(i));
                return;
            }
        }

    }

    /**
     * 通知UI更换播放位置，变换选中的item
     */
    public void notifyPlayPosition(String videoId) {
        if (videoId == null || "".equals(videoId)) {
            return;
        }
        // Every match updates the play index, so the last one wins: matches at 2 and 5 leave index
        // 5 selected.
        for (int i = 0; i < listNetCourseCatalogBeans.size(); i++) {
            if (videoId.equals(listNetCourseCatalogBeans.get(i).getVideoUrl())) {
                adapter.setPlayIndex(i);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public int getPlayPosition() {
        // Returns 0 before initData has built an adapter.
        return adapter != null ? adapter.getPlayIndex() : 0;
    }

    public List<NetCourseCatalogBean> getListNetCourseCatalogBeans() {
        // Creates and keeps an empty list, so callers get a list object instead of null.
        if (listNetCourseCatalogBeans == null) {
            listNetCourseCatalogBeans = new ArrayList<NetCourseCatalogBean>();
        }
        return listNetCourseCatalogBeans;
    }
}
