/*
 * Keeps its own list of unfinished downloads and builds each row in code: a title (with a check
 * mark in admin mode), a progress bar and a percent and status line. bindData attaches a
 * ProgressListener to each row's SDK downloader. The listener copies bytes done and total into the
 * row object, writes them to the table through PolyvDownloadSQLiteHelper and redraws. onItemClick
 * routes a tap: toggle selection in admin mode, play when complete, otherwise pause or start.
 * setControllerView must be called before deleteFromSelect or any admin-mode tap, since both use
 * controlView without a null check.
 */
package com.cymerio.polyvvideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.cymerio.polyvvideo.bean.PolyvDownloadInfo;
import com.cymerio.polyvvideo.database.PolyvDownloadSQLiteHelper;
import com.cymerio.polyvvideo.util.PolyvNetworkUtils;
import com.cymerio.polyvvideo.view.PolyvDownloadControlView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The unfinished downloads with their progress. A tap starts or pauses a download (selects it in admin mode);
 * progress is written to the download table as it comes, and a finished download leaves the list and goes to the
 * success listener.
 */
public class DownloadingListViewAdapter extends BaseAdapter {
    /**
     * Static and shared: taps select rows instead of starting or pausing them.
     */
    public static boolean adminMode;

    private final Context context;
    /**
     * The list is a copy, but the PolyvDownloadInfo objects in it are the caller's own, so
     * progress and select flags set here show through to the caller.
     */
    private final List<PolyvDownloadInfo> downloadInfos = new ArrayList<>();
    private PolyvDownloadControlView controlView;
    private ClickItemToPlayListener clickToPlayListener;
    private DownloadSuccessListener downloadSuccessListener;

    public DownloadingListViewAdapter(Context context, ListView listView) {
        this.context = context;
    }

    /**
     * Shows these downloads (a copy of the list) and follows the progress of each.
     */
    public void bindData(List<PolyvDownloadInfo> infos) {
        downloadInfos.clear();
        downloadInfos.addAll(infos);
        for (PolyvDownloadInfo info : downloadInfos) {
            // Attaching a listener here lets downloads that are already running report into this
            // list without being restarted.
            getDownloader(info).setPolyvDownloadProressListener2(new ProgressListener(info));
        }
        notifyDataSetChanged();
    }

    private PolyvDownloader getDownloader(PolyvDownloadInfo info) {
        // Every action on a row looks up its downloader by the same three keys (vid, bitrate, file
        // type), so start, stop, status and delete all reach the downloader for that row.
        return PolyvDownloaderManager.getPolyvDownloader(info.getVid(), info.getBitrate(), info.getFileType());
    }

    /**
     * Starts a download unless downloads are set to Wi-Fi only and the device is not on Wi-Fi.
     */
    private void start(PolyvDownloadInfo info) {
        // When downloading is not allowed, nothing happens and nothing is shown; the row keeps its
        // paused status.
        if (PolyvNetworkUtils.allowDownload(context)) {
            PolyvDownloader downloader = getDownloader(info);
            downloader.setPolyvDownloadProressListener2(new ProgressListener(info));
            downloader.start(context);
        }
    }

    public void downloadAll() {
        for (PolyvDownloadInfo info : downloadInfos) {
            // Every row is started, including rows that are already downloading, and the network
            // check runs once for each.
            start(info);
        }
        notifyDataSetChanged();
    }

    public void selectAll(boolean select) {
        for (PolyvDownloadInfo info : downloadInfos) {
            info.setSelect(select);
        }
        notifyDataSetChanged();
    }

    /**
     * Also true for an empty list.
     */
    public boolean nothingToSelect() {
        for (PolyvDownloadInfo info : downloadInfos) {
            if (info.isSelect()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops each selected download and deletes its file and its row.
     */
    public void deleteFromSelect() {
        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // being walked.
        for (Iterator<PolyvDownloadInfo> it = downloadInfos.iterator(); it.hasNext(); ) {
            PolyvDownloadInfo info = it.next();
            if (info.isSelect()) {
                // The listener is detached first, so no later progress callback writes this row
                // back to the table after it is deleted.
                getDownloader(info).setPolyvDownloadProressListener2(null);
                PolyvDownloaderManager.clearPolyvDownload(info.getVid(), info.getBitrate(), info.getFileType()).delete();
                PolyvDownloadSQLiteHelper.getInstance(context).delete(info);
                it.remove();
            }
        }
        // Every selected row is gone, so what is left is all unselected (or empty), and the
        // select-all button returns to its not-all state.
        controlView.resetSelectButtonText(false);
        notifyDataSetChanged();
    }

    public void setControllerView(PolyvDownloadControlView controlView) {
        this.controlView = controlView;
    }

    public void setClickToPlayListener(ClickItemToPlayListener clickToPlayListener) {
        this.clickToPlayListener = clickToPlayListener;
    }

    public void setDownloadSuccessListener(DownloadSuccessListener downloadSuccessListener) {
        this.downloadSuccessListener = downloadSuccessListener;
    }

    @Override
    public int getCount() {
        return downloadInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return downloadInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever a row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PolyvDownloadInfo info = downloadInfos.get(position);
        // A new row is built on every call and convertView is ignored, so each
        // notifyDataSetChanged rebuilds all visible rows.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 16, 24, 16);
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setText((adminMode ? (info.isSelect() ? "[✓] " : "[ ] ") : "") + info.getTitle());
        row.addView(title);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgress(getPercentage(info));
        row.addView(progressBar);
        TextView status = new TextView(context);
        status.setTextColor(Color.GRAY);
        status.setText(getPercentage(info) + "%  " + (getDownloader(info).isDownloading() ? "下载中" : "已暂停"));
        row.addView(status);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(info);
            }
        });
        return row;
    }

    private static int getPercentage(PolyvDownloadInfo info) {
        // The multiplication is done in long, so large byte counts do not overflow. For example,
        // 512 of 2048 bytes gives 51200 / 2048 = 25%. A total of 0, before the first progress
        // report, shows 0%.
        return info.getTotal() == 0 ? 0 : (int) (info.getPercent() * 100 / info.getTotal());
    }

    private void onItemClick(PolyvDownloadInfo info) {
        if (adminMode) {
            info.setSelect(!info.isSelect());
            // After the toggle, the select-all button shows all-selected only if every row is now
            // selected.
            boolean selectAll = true;
            for (PolyvDownloadInfo downloadInfo : downloadInfos) {
                selectAll &= downloadInfo.isSelect();
            }
            controlView.resetSelectButtonText(selectAll);
        } else if (info.getTotal() > 0 && info.getPercent() == info.getTotal() && clickToPlayListener != null) {
            clickToPlayListener.onPlay(info);
        } else if (getDownloader(info).isDownloading()) {
            getDownloader(info).stop();
        } else {
            start(info);
        }
        notifyDataSetChanged();
    }

    private class ProgressListener implements IPolyvDownloaderProgressListener2 {
        private final PolyvDownloadInfo info;

        ProgressListener(PolyvDownloadInfo info) {
            this.info = info;
        }

        @Override
        public void onDownload(long current, long total) {
            // A total of 0 gives no size yet, so the report is skipped and the row keeps its last
            // values.
            if (total == 0) {
                return;
            }
            // The stored file size is rewritten only when the total changes, for example on the
            // first report for a row.
            if (info.getTotal() != total) {
                PolyvDownloadSQLiteHelper.getInstance(context).updateFileSize(info, total);
            }
            info.setPercent(current);
            info.setTotal(total);
            PolyvDownloadSQLiteHelper.getInstance(context).update(info, current, total);
            notifyDataSetChanged();
        }

        @Override
        public void onDownloadSuccess(int bitrate) {
            // Removal matches this exact object, since PolyvDownloadInfo does not override equals.
            downloadInfos.remove(info);
            notifyDataSetChanged();
            if (downloadSuccessListener != null) {
                downloadSuccessListener.onDownloadSuccess(info);
            }
        }

        @Override
        public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
            // A failure only redraws the list; the row stays, and its status follows the
            // downloader's isDownloading.
            notifyDataSetChanged();
        }
    }

    public interface DownloadSuccessListener {
        void onDownloadSuccess(PolyvDownloadInfo downloadInfo);
    }
}
