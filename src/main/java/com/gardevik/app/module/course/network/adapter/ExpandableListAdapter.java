/*
 * Feeds an expandable list of downloaded course videos, where each group entry is a folder name
 * under the root video path and each child entry is a file name inside that folder. Titles shown
 * for both come from lookups in cacheName, not from the raw entries. The isDelect flag switches
 * child rows between two modes. In delete mode a tap sends the file's full path to the handler and
 * the row icon shows whether deleteFiles already holds that path; otherwise a tap opens the
 * full-screen player on that path. The setters do not call notifyDataSetChanged, so the caller
 * triggers the redraw.
 */
package com.gardevik.app.module.course.network.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.module.course.network.activity.NetCourseFullScreenPlay;

import frame.util.Cache;
import frame.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

//可扩展的adapter
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Each adapter creates its own Cache; group titles are looked up under a "courseId" prefix and
	 * child titles under the bare file name.
	 */
	private Cache<String> cacheName = new Cache<String>();
	private Context context;
	private ArrayList<String> groupList;
	private ArrayList<ArrayList<String>> childList;
	/**
	 * False until isDelectCourse is called. It is read when a row is bound and again when it is
	 * clicked, so a mode change affects clicks even before the list is redrawn.
	 */
	private boolean isDelect;
	private Handler handler;
	/**
	 * Held by reference from the caller and only read here; entries must use the same full-path
	 * format that getChildView builds for contains to match.
	 */
	private ArrayList<String> deleteFiles;

	public ExpandableListAdapter(Context context, ArrayList<String> groupList,
			ArrayList<ArrayList<String>> childList, Handler handler,
			ArrayList<String> deleteFiles) {
		this.context = context;
		this.groupList = groupList;
		this.childList = childList;
		this.handler = handler;
		this.deleteFiles = deleteFiles;
	}

	public void setGroupList(ArrayList<String> groupList) {
		this.groupList = groupList;
	}

	public void setChildList(ArrayList<ArrayList<String>> childList) {
		this.childList = childList;
	}

	public void isDelectCourse(boolean isDelect) {
		this.isDelect = isDelect;
	}

	public int getGroupCount() {
		return groupList.size();
	}

	/**
	 * Guards groups that have no child list: with 3 groups but only 2 child lists, group 2 reports
	 * 0 children instead of throwing.
	 */
	public int getChildrenCount(int groupPosition) {
		return childList.size() <= groupPosition ? 0 : childList
				.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		try {

			// convertView is ignored and a new row is inflated on every call. If anything throws,
			// the exception is printed and whatever convertView holds at that point is returned.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_course_down_group, null);
			TextView groupName = (TextView) convertView
					.findViewById(R.id.tv_course_group_name);
			ImageView expand_icon = (ImageView) convertView
					.findViewById(R.id.expand_icon);
			// Key is "courseId" plus the folder name, so group "12" is looked up as "courseId12".
			groupName.setText(cacheName.get("courseId" + groupList.get(groupPosition)));
			if (isExpanded) {
				expand_icon.setBackgroundResource(R.drawable.expand_normal_press);
			} else {
				expand_icon.setBackgroundResource(R.drawable.expand_normal_icon);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows are also inflated fresh each time, but unlike groups there is no catch here.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_course_down_child, null);
		TextView groupName = (TextView) view
				.findViewById(R.id.tv_course_child_name);

		groupName.setText(cacheName.get(childList.get(groupPosition).get(
				childPosition)));
		ImageView delect_icon = (ImageView) view
				.findViewById(R.id.iv_downlaod_delete_item);
		// Outside delete mode the icon is not touched, so it keeps the layout's default
		// visibility.
		if (isDelect) {
			delect_icon.setVisibility(View.VISIBLE);
			// Path is root + separator + group + separator + child, e.g. group "12" and child
			// "a.mp4" give "<root>/12/a.mp4".
			String filePath = FileUtil.getRootVideoPath()
					+ File.separator + groupList.get(groupPosition)
					+ File.separator
					+ childList.get(groupPosition).get(childPosition);
			if (deleteFiles.contains(filePath)) {
				delect_icon
						.setImageResource(R.drawable.netcourse_delete_icon);
			} else {
				delect_icon
						.setImageResource(R.drawable.netcourse_downlaod_delete_item_icon);
			}

		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rebuilt at click time from the current lists and the captured positions, so it
				// follows list replacements made through the setters.
				String filePath = FileUtil.getRootVideoPath()
						+ File.separator + groupList.get(groupPosition)
						+ File.separator
						+ childList.get(groupPosition).get(childPosition);
				if (isDelect) {

					// Message 100 carries the path under the key "filePath"; what happens to the
					// file is decided by the handler's owner.
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("filePath", filePath);
					msg.what = 100;
					msg.setData(data);
					handler.sendMessage(msg);
				} else {
					Intent intent = new Intent(context,
							NetCourseFullScreenPlay.class);
					intent.putExtra("filePath", filePath);
					context.startActivity(intent);
				}

			}
		});
		return view;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
