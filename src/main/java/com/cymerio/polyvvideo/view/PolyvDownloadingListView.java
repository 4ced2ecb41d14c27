/*
 * Builds the in-progress downloads screen: a list backed by DownloadingListViewAdapter plus the
 * select/delete control bar, shown only in admin mode. bindData copies a course's unfinished
 * downloads into a list owned by this class and passes that list to the adapter. When a task
 * reports success, it is removed from the list and the adapter is notified. destroy clears the
 * success callback, and downloadAll is forwarded to the adapter.
 */
package com.cymerio.polyvvideo.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.cymerio.libpolyvvideo.R;
import com.cymerio.polyvvideo.adapter.ClickItemToPlayListener;
import com.cymerio.polyvvideo.adapter.DownloadingListViewAdapter;
import com.cymerio.polyvvideo.bean.PolyvDownloadInfo;
import com.cymerio.polyvvideo.database.PolyvDownloadServer;

import java.util.ArrayList;
import java.util.List;

public class PolyvDownloadingListView {

    private ListView lv_download;

    private DownloadingListViewAdapter downloadAdapter;

    private Context context;

    private PolyvDownloadControlView polyvDownloadControlView;

    public View getView() {
        return view;
    }

    private View view;

    /**
     * bindData refills this list, and completed tasks are removed from it.
     */
    private List<PolyvDownloadInfo> downloadInfos = new ArrayList<PolyvDownloadInfo>();

    public PolyvDownloadingListView(Context context) {
        initView(context);
        this.context = context;
    }

    private void initView(Context context) {
        view = View.inflate(context, R.layout.polyv_downloading_list_view, null);
        this.context = context;
        lv_download = (ListView) view.findViewById(R.id.lv_download);
        polyvDownloadControlView = (PolyvDownloadControlView) view.findViewById(R.id.controller_layout);
        polyvDownloadControlView.setDownloadControlListener(new PolyvDownloadControlView.DownloadControlListener() {
            @Override
            public void onSelectAll(boolean isSelectAll) {
                downloadAdapter.selectAll(isSelectAll);
            }

            @Override
            public void onDeleteFromSelect() {
                downloadAdapter.deleteFromSelect();
            }

            @Override
            public boolean nothingToSelect() {
                return downloadAdapter.nothingToSelect();
            }

            @Override
            public boolean isEmpty() {
                // Emptiness counts list rows, so select-all is enabled when at least one task is
                // shown.
                return downloadAdapter.getCount() == 0;
            }
        });
        // The adapter also receives the ListView itself.
        downloadAdapter = new DownloadingListViewAdapter(context, lv_download);
        downloadAdapter.setControllerView(polyvDownloadControlView);
        lv_download.setAdapter(downloadAdapter);
        lv_download.setEmptyView(view.findViewById(R.id.iv_empty));
    }

    public void bindData(Integer courseId) {
        // courseId is unboxed, so a null value throws.
        List<PolyvDownloadInfo> downloadingInfos = PolyvDownloadServer.getDownloadingList(context, courseId.intValue());
        // Clearing and refilling keeps the same list object that the adapter and the success
        // callback use.
        downloadInfos.clear();
        downloadInfos.addAll(downloadingInfos);
        downloadAdapter.bindData(downloadInfos);
        // Each bind registers a new callback, replacing the previous one.
        downloadAdapter.setDownloadSuccessListener(new DownloadingListViewAdapter.DownloadSuccessListener() {
            @Override
            public void onDownloadSuccess(PolyvDownloadInfo downloadInfo) {
                downloadInfos.remove(downloadInfo);
                downloadAdapter.notifyDataSetChanged();
            }
        });

    }


    public void destroy() {
        if (downloadAdapter != null) {
            // Clearing the callback stops finished downloads from touching this list after the
            // screen is done.
            downloadAdapter.setDownloadSuccessListener(null);
        }
    }

    public void setClickToPlayListener(ClickItemToPlayListener clickToPlayListener) {
        if (downloadAdapter != null) {
            downloadAdapter.setClickToPlayListener(clickToPlayListener);
        }
    }

    public void downloadAll() {
        downloadAdapter.downloadAll();
    }


    public void setAdminMode(Boolean adminMode) {
        // adminMode is unboxed here and is stored in a static field shared by every
        // DownloadingListViewAdapter.
        DownloadingListViewAdapter.adminMode = adminMode;
        if (adminMode) {
            // Entering admin mode clears any selection when there are rows, and leaving it redraws
            // the rows and hides the bar.
            if (downloadAdapter.getCount() > 0) {
                downloadAdapter.selectAll(false);
            }
            polyvDownloadControlView.setVisibility(View.VISIBLE);
        } else {
            downloadAdapter.notifyDataSetChanged();
            polyvDownloadControlView.setVisibility(View.GONE);
        }
    }
}
