/*
 * Shows downloads in progress, with each row giving the video name, a progress bar, progress text
 * and an optional delete icon. setDownloadCourseInfo must have been given a non-null list before
 * the list asks for a count. The adapter keeps a shallow clone of that list, while the
 * delete-selection list is kept by reference. showDeleteIcon toggles the delete icons for all
 * rows. synNotifyDataSetChanged refreshes only when the isModified flag, which getView sets to
 * false on entry and back to true on exit, is true.
 */
package com.gardevik.app.module.course.network.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.module.course.network.download.DownloadCourseInfo;

import frame.util.LogUtil;

import java.util.ArrayList;

/**
 * 正在下载的课程列表adapter
 */
public class NetCourseDownNowAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DownloadCourseInfo> listDownloadCourseInfo;

	/**
	 * Items found here get the selected delete icon; membership is decided by DownloadCourseInfo's
	 * equals.
	 */
	private ArrayList<DownloadCourseInfo> listDeleteDownloadCourseInfo;
	private boolean isShow;//显示是否删除按钮
	/**
	 * False until the first row finishes binding, so refresh requests that arrive earlier are
	 * dropped.
	 */
	private boolean isModified = false;// 控制listview数据改变时整体刷新

	public NetCourseDownNowAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null argument is ignored and the previous list stays. ArrayList.clone is shallow: later
	 * adds or removes in the caller's list are not seen until it is set again, but progress held
	 * in the shared DownloadCourseInfo objects shows on the next bind.
	 */
	public void setDownloadCourseInfo(
			ArrayList<DownloadCourseInfo> listDownloadCourseInfo) {
		if(listDownloadCourseInfo!=null)
		this.listDownloadCourseInfo = (ArrayList<DownloadCourseInfo>) listDownloadCourseInfo
				.clone();
	}

	public void showDeleteIcon(boolean isShow) {
		this.isShow = isShow;
	}

	public void setListDeleteDownloadCourseInfo(
			ArrayList<DownloadCourseInfo> listDeleteDownloadCourseInfo) {
		this.listDeleteDownloadCourseInfo = listDeleteDownloadCourseInfo;
	}

	/**
	 * Synchronized on the adapter, but getView is not, so the flag is only a coarse guard on
	 * refreshes.
	 */
	public synchronized void synNotifyDataSetChanged() {
		if (isModified) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return listDownloadCourseInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return listDownloadCourseInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		isModified = false;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_netcourse_down_now, null);
			viewHolder.delete_icon = (ImageView) convertView
					.findViewById(R.id.iv_downlaod_delete_item);
			viewHolder.download_icon = (ImageView) convertView
					.findViewById(R.id.lv_download_state);
			viewHolder.courseName = (TextView) convertView
					.findViewById(R.id.tv_course_name);
			viewHolder.pb = (ProgressBar) convertView
					.findViewById(R.id.pb_download_progress);
			viewHolder.download_size = (TextView) convertView
					.findViewById(R.id.tv_download_size);
			viewHolder.download_speed = (TextView) convertView
					.findViewById(R.id.tv_download_speed);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches because a recycled row may carry the other state.
		if (isShow) {
			viewHolder.delete_icon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.delete_icon.setVisibility(View.GONE);
		}
		try {
			// Logs the video name under the tag "down" on every bind.
			LogUtil.logWrite("down", listDownloadCourseInfo.get(position).getVideoName());
			viewHolder.courseName.setText(listDownloadCourseInfo.get(position).getVideoName());
			viewHolder.pb.setProgress(listDownloadCourseInfo.get(position)
					.getProgress());
			// Both an empty and a null progress text fall back to the "waiting to download" label;
			// "".equals(null) is false, so the order of the checks is harmless.
			if (!"".equals(listDownloadCourseInfo.get(position).getProgressText())
					&& listDownloadCourseInfo.get(position).getProgressText() != null) {
				viewHolder.download_size.setText(listDownloadCourseInfo.get(position).getProgressText());
			} else {
				viewHolder.download_size.setText("等待下载");
			}
			if (listDeleteDownloadCourseInfo.contains(listDownloadCourseInfo
					.get(position))) {
				viewHolder.delete_icon
						.setImageResource(R.drawable.netcourse_delete_icon);
				
			} else {
				viewHolder.delete_icon
						.setImageResource(R.drawable.netcourse_downlaod_delete_item_icon);
			}
		} catch (Exception e) {
			// Any binding failure is printed, and the row is returned with whatever fields were
			// already updated.
			e.printStackTrace();
		}
		isModified = true;
		return convertView;
	}

	class ViewHolder {
		TextView courseName;
		ImageView delete_icon;
		ProgressBar pb;
		TextView download_size;
		TextView download_speed;
		ImageView download_icon;
	}
}
