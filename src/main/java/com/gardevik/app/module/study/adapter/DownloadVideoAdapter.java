package com.gardevik.app.module.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 已下载视频列表：显示缓存中的视频名称，fileNames是同位置视频所在文件夹的名字
 */
public class DownloadVideoAdapter extends BaseAdapter {

	private Context context;
	private List<String> videoNames;
	private List<String> fileNames;

	public DownloadVideoAdapter(Context context, List<String> videoNames, List<String> fileNames) {
		this.context = context;
		this.videoNames = videoNames;
		this.fileNames = fileNames;
	}

	@Override
	public int getCount() {
		return videoNames.size();
	}

	@Override
	public Object getItem(int position) {
		return fileNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(videoNames.get(position));
		return convertView;
	}
}
