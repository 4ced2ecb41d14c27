/*
 * Lists downloaded videos by scanning the subfolders of the video folder, whose names serve as
 * cache keys for each video's display name. For each folder, a non-empty cached name keeps that
 * folder, and any other folder is deleted from disk. The surviving folder names and display names
 * go to DownloadVideoAdapter as two parallel lists. When nothing survives, the list view is hidden
 * and the empty-state text is shown instead.
 */
package com.gardevik.app.module.study.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.study.adapter.DownloadVideoAdapter;

import frame.listener.FinishOnClickListener;
import frame.util.Cache;
import frame.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class DownLoadVideosActivity extends BaseActivity {

	private ListView lv_download_list;
	private DownloadVideoAdapter downloadVideoAdapter;
	/**
	 * Folder names as returned by FileUtil; a null result is handled the same way as an empty
	 * folder.
	 */
	private List<String> listlLocalVideos;
	private TextView tv_download_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_videos);
		initView();
		initData();
	}

	private void initView() {
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, getString(R.string.study_coursedownload));
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

		lv_download_list = (ListView) findViewById(R.id.lv_download_list);
		tv_download_nodata = (TextView) findViewById(R.id.tv_download_nodata);
	}

	private void initData() {
		// 文件夹的名字就是视频文件的名字
		listlLocalVideos = FileUtil.getFolderPathNames(FileUtil.getVideoFolderPath());
		if (listlLocalVideos != null && listlLocalVideos.size() > 0) {
			// Both lists are appended together in the same branch, so index i in one always
			// matches index i in the other, and the adapter relies on that pairing.
			List<String> listVideoName = new ArrayList<String>();// 此List储存从缓存中得到的视频名称
			List<String> listfileName = new ArrayList<String>();// 此List储存以文件的Name名命名的名称
			Cache<String> cacheNetWork = new Cache<String>();
			for (int i = 0; i < listlLocalVideos.size(); i++) {
				// 文件夹的名称和视频文件名称一样，所以直接用文件夹名称匹配缓存获取在缓存中存储的视频名称，如果有就添加到listVideoName中
				String videoName = cacheNetWork.get(listlLocalVideos.get(i));
				if (videoName != null && !"".equals(videoName)) { // 此条件当满足的时候，说明这个视频的文件夹有视频文件，且存在key和值
					// 分别添加到过滤后的list中
					String fileName = listlLocalVideos.get(i);
					listfileName.add(fileName);
					listVideoName.add(videoName);
				} else { // 如果没有查询到缓存，说明这个文件夹里面没有视频文件
					// The deletion happens during the scan itself, so opening this screen removes
					// every video folder that has no cache entry.
					FileUtil.deleteFile(FileUtil.getVideoFolderPath() + "/" + listlLocalVideos.get(i));
				}
			}
			if (listVideoName != null && listVideoName.size() > 0) {
				downloadVideoAdapter = new DownloadVideoAdapter(this, listVideoName, listfileName);
				lv_download_list.setAdapter(downloadVideoAdapter);
				// The adapter is built here with its full data, so this notify only triggers a
				// redraw.
				downloadVideoAdapter.notifyDataSetChanged();
			} else {
				tv_download_nodata.setVisibility(View.VISIBLE);
				lv_download_list.setVisibility(View.GONE);
			}

		} else {
			tv_download_nodata.setVisibility(View.VISIBLE);
			lv_download_list.setVisibility(View.GONE);
		}
	}

}
