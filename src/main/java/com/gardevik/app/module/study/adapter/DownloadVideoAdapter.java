/*
 * Shows one plain text row per video name, taking the names list as the adapter's data; the second
 * list is not read here.
 */
package com.gardevik.app.module.study.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 已下载视频列表：显示缓存中的视频名称
 */
public class DownloadVideoAdapter extends ArrayAdapter<String> {

	public DownloadVideoAdapter(Context context, List<String> videoNames, List<String> fileNames) {
		super(context, android.R.layout.simple_list_item_1, videoNames);
	}
}
