/*
 * Builds the downloaded-videos screen: an expandable list grouped by the first three characters of
 * each download's sort number, plus a select/delete control bar shown only in admin mode. bindData
 * loads a course's downloaded list, derives groups with getGroup and their children with
 * getGroupChild, and hands both lists, index-aligned, to the adapter. A group whose first download
 * has neither a first nor a second title stands for a single video and gets no children. Other
 * groups list their downloads, each preceded, on its first occurrence, by a header for its second
 * title.
 */
package com.cymerio.polyvvideo.view;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.cymerio.libpolyvvideo.R;
import com.cymerio.polyvvideo.adapter.ClickItemToPlayListener;
import com.cymerio.polyvvideo.adapter.DownloadedListViewAdapter;
import com.cymerio.polyvvideo.bean.ExpendItem;
import com.cymerio.polyvvideo.bean.PolyvDownloadInfo;
import com.cymerio.polyvvideo.database.PolyvDownloadServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class PolyvDownloadedListView {


    private DownloadedListViewAdapter downloadedListViewAdapter;
    private View    view;
    private PolyvDownloadControlView polyvDownloadControlView;
    private Context context;
    private ExpandableListView expandableListView;

    public PolyvDownloadedListView(Context context) {
        initView(context);
        this.context = context;
    }

    public View getView() {
        return view;
    }

    private void initView(Context context) {
        view = View.inflate(context, R.layout.polyv_downloaded_list_view, null);
        expandableListView = (ExpandableListView) view.findViewById(R.id.downloaded_list_view);
        expandableListView.setEmptyView(view.findViewById(R.id.iv_empty));
        polyvDownloadControlView = (PolyvDownloadControlView) view.findViewById(R.id.controller_layout);
        // These callbacks use the adapter created just below; they run only on clicks, by which
        // time it exists.
        polyvDownloadControlView.setDownloadControlListener(new PolyvDownloadControlView.DownloadControlListener() {
            @Override
            public void onSelectAll(boolean isSelectAll) {
                downloadedListViewAdapter.selectAll(isSelectAll);
            }

            @Override
            public void onDeleteFromSelect() {
                downloadedListViewAdapter.deleteFromSelect();
            }

            @Override
            public boolean nothingToSelect() {
                return downloadedListViewAdapter.nothingToSelect();
            }

            @Override
            public boolean isEmpty() {
                // Emptiness counts groups, so a list with at least one group enables select-all.
                return downloadedListViewAdapter.getGroupCount() == 0;
            }
        });
        downloadedListViewAdapter = new DownloadedListViewAdapter(context);
        downloadedListViewAdapter.setControllerView(polyvDownloadControlView);
        this.context = context;
    }


    public void bindData(int courseId) {
        List<PolyvDownloadInfo> downloadeds = PolyvDownloadServer.getDownloadedList(context, courseId);
        List<ExpendItem> expendItems = getGroup(downloadeds);
        List<List<ExpendItem>> child = getGroupChild(expendItems, downloadeds);
        downloadedListViewAdapter.bindData(expendItems, child);
        // The adapter is attached again on every bind.
        expandableListView.setAdapter(downloadedListViewAdapter);
        downloadedListViewAdapter.notifyDataSetChanged();
        // Resets the stored select-all state so the next click selects everything in the fresh
        // data.
        polyvDownloadControlView.resetSelectButtonText(false);
    }

    /**
     * Returns one child list per group, in group order, because the adapter pairs groups and
     * children by index. Video groups get an empty list.
     */
    public List<List<ExpendItem>> getGroupChild(List<ExpendItem> group, List<PolyvDownloadInfo> downloadedVideos) {
        List<List<ExpendItem>> childs = new ArrayList<>();
        for (ExpendItem item : group) {
            if (item.isVideo()) {
                childs.add(new ArrayList<ExpendItem>());
            } else {
                // A group's sort number is the three-character prefix from getGroup, so this
                // collects every download under that prefix.
                childs.add(groupBy((item.getSortNum()), downloadedVideos));
            }
        }
        return childs;
    }

    /**
     * Scans downloads in input order and keeps those whose sort number starts with the prefix. A
     * header item (no download info, sortNum set to the title) is inserted before the first
     * download carrying each non-empty second title. Example: titles A, A, B give [A, v1, v2, B,
     * v3]; an A appearing after B gets no second header.
     */
    private List<ExpendItem> groupBy(String sortnum, List<PolyvDownloadInfo> downloadeds) {
        List<ExpendItem> ans = new ArrayList<>();
        Set<String> st = new HashSet<>();
        for (PolyvDownloadInfo d : downloadeds) {
            // StringUtils.startsWith is null-safe, so a null sort number does not throw.
            if (StringUtils.startsWith(d.getSortNum(), sortnum)) {
                String secondName = d.getSecondTitle();
                if (!StringUtils.isEmpty(secondName) && !st.contains(secondName)) {
                    ExpendItem item = new ExpendItem();
                    item.setTitle(secondName);
                    item.setPolyvDownloadInfo(null);
                    item.setSortNum(secondName);
                    ans.add(item);
                    st.add(secondName);
                }
                ExpendItem item = new ExpendItem();
                item.setTitle(d.getTitle());
                item.setPolyvDownloadInfo(d);
                item.setSortNum(d.getSortNum());
                ans.add(item);
            }
        }
        return ans;
    }

    public List<ExpendItem> getGroup(List<PolyvDownloadInfo> downloadeds) {
        // LinkedHashMap keeps groups in first-seen order and holds one entry per prefix.
        Map<String, ExpendItem> s = new LinkedHashMap<>(downloadeds.size());
        for (PolyvDownloadInfo d : downloadeds) {
            // A null-safe substring; sort numbers shorter than three characters are used whole.
            // For example, "001002" and "001005" both map to group "001".
            String sortNum = StringUtils.substring(d.getSortNum(), 0, 3);
            if (!s.containsKey(sortNum)) {
                ExpendItem expendItem = new ExpendItem();
                expendItem.setSortNum(sortNum);
                // The first download under a prefix decides the group's title and whether the
                // group is a single video; later downloads with the same prefix are ignored here.
                expendItem.setTitle(isVideo(d) ? d.getTitle() : d.getFirstTitle());
                expendItem.setPolyvDownloadInfo(isVideo(d) ? d : null);
                s.put(sortNum, expendItem);
            }
        }
        return new ArrayList<>(s.values());
    }


    /**
     * A download with neither a first nor a second title counts as a standalone video.
     */
    private boolean isVideo(PolyvDownloadInfo downloaded) {
        return StringUtils.isEmpty(downloaded.getFirstTitle()) && StringUtils.isEmpty(downloaded.getSecondTitle());
    }


    public void setClickToPlayListener(ClickItemToPlayListener clickToPlayListener) {
        if (downloadedListViewAdapter != null) {
            downloadedListViewAdapter.setClickToPlayListener(clickToPlayListener);
        }
    }


    /**
     * Splits tasks by completion. The percentage is percent*100/total in integer math, and is 0
     * when total is 0. Example: 50 of 200 gives 25 (not downloaded), 1999 of 2000 gives 99 (still
     * not downloaded), 200 of 200 gives 100. Null input returns null.
     */
    private List<PolyvDownloadInfo> getTask(List<PolyvDownloadInfo> downloadingVideos, boolean isDownloaded) {
        if (downloadingVideos == null) {
            return null;
        }
        List<PolyvDownloadInfo> ans = new ArrayList<>();
        for (PolyvDownloadInfo d : downloadingVideos) {
            long percent = d.getPercent();
            long total = d.getTotal();
            int percentNum = 0;
            if (total != 0) {
                percentNum = (int) (percent * 100 / total);
            }
            if (percentNum == 100) {
                if (isDownloaded) {
                    ans.add(d);
                }
            } else {
                if (!isDownloaded) {
                    ans.add(d);
                }
            }
        }
        return ans;
    }

    public void setAdminMode(boolean adminMode) {
        // A static field, so the flag applies to every DownloadedListViewAdapter at once.
        DownloadedListViewAdapter.adminMode = adminMode;
        if (adminMode) {
            // Entering admin mode clears any selection when there are groups, so it starts from
            // nothing selected.
            if (downloadedListViewAdapter.getGroupCount() > 0) {
                downloadedListViewAdapter.selectAll(false);
            }
            polyvDownloadControlView.setVisibility(View.VISIBLE);
        } else {
            // Leaving admin mode redraws the rows under the cleared flag and hides the bar.
            downloadedListViewAdapter.notifyDataSetChanged();
            polyvDownloadControlView.setVisibility(View.GONE);
        }
    }
}
