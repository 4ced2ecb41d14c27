/*
 * Lists downloaded course videos grouped by folder under the root video path and lets the user
 * select and delete them. onCreateView binds the views, then initData scans the folders, leaves
 * out files still in the download queue, and builds the ExpandableListAdapter with the handler and
 * the deleteFiles list. Selections arrive on the handler as message 100, which toggles paths in
 * deleteFiles. The delete button removes those files and updateData rescans into the existing
 * adapter. delectNetCourse only acts once initData has built the adapter.
 */
package com.gardevik.app.module.course.network.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.module.course.network.adapter.ExpandableListAdapter;
import com.gardevik.app.module.course.network.download.DownloadCourseInfo;

import frame.util.FileUtil;

import java.util.ArrayList;

public class NetCourseDownloadedFragment extends Fragment implements View.OnClickListener{
	
	private View v;
	private ExpandableListView el_course_downlaod;
	private ArrayList<String> groupDir;
	private ArrayList<ArrayList<String>> childList;
	private ExpandableListAdapter expandableListAdapter;
	private LinearLayout ll_nodata;
	private LinearLayout ll_download_bottom;
	private Button btn_cancle;
	private Button btn_delect;
	/**
	 * Paths ticked for deletion; each path appears at most once because the handler toggles it.
	 */
	private ArrayList<String> deleteFiles = new ArrayList<String>(); // 存储要删除的数据

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		
		v = inflater.inflate(R.layout.fragment_course_downloaded,null);
		
		// Views must be bound before initData, which writes to the list view and the empty-state
		// layout.
		initView();
		initData();
		
		return v;
	}
	
	private void initView() {
		el_course_downlaod = (ExpandableListView) v.findViewById(R.id.el_course_downlaod);
		ll_nodata = (LinearLayout) v.findViewById(R.id.ll_nodata);
		ll_download_bottom = (LinearLayout) v.findViewById(R.id.ll_download_bottom);
		btn_cancle = (Button) v.findViewById(R.id.btn_cancle);
		btn_delect = (Button) v.findViewById(R.id.btn_delect);
		btn_cancle.setOnClickListener(this);
		btn_delect.setOnClickListener(this);
	}

	/**
	 * Rebuilds groupDir and childList from disk: one group per folder, each holding the names of
	 * its files that are not in the download queue, so a video still downloading is not offered.
	 */
	public void initData(){
		try {
			String rootVideoDirPath = FileUtil.getRootVideoPath();
			groupDir = FileUtil.getFolderPathNames(rootVideoDirPath);
			childList = new ArrayList<ArrayList<String>>();
			// With no folders at all only the empty-state layout is shown and no adapter is
			// created.
			if (groupDir != null && groupDir.size() > 0) {
				for (int i = 0; i < groupDir.size(); i++) {
					String videoIdDir = FileUtil.getVideoNameOfDir(groupDir.get(i));
					ArrayList<String> videoItems = FileUtil.getFileNameOfFold(videoIdDir);
					if(videoItems  != null && videoItems.size() > 0){
						ArrayList<String> videoItemName = new ArrayList<String>();
						for(int j = 0; j < videoItems.size(); j ++){
							if (!isDownloading(videoItems.get(j))) {
								videoItemName.add(videoItems.get(j));
							}
						} 
						//视频名字的集合 根据groupDir来判断
						childList.add(videoItemName);
					}
					else {
						// A folder with no files is removed and the scan rerun, which rereads the
						// root and replaces groupDir and childList.
						FileUtil.deleteFile(videoIdDir);
						initData();
					}
				}
				expandableListAdapter = new ExpandableListAdapter(getActivity(), groupDir, childList, handler,deleteFiles);
				el_course_downlaod.setAdapter(expandableListAdapter);
				expandableListAdapter.notifyDataSetChanged();
			} else {
				ll_nodata.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same scan as initData, but it pushes the new lists into the existing adapter instead of
	 * creating one; if initData never built an adapter, only the fields change.
	 */
	private void updateData(){
		try {
			String rootVideoDirPath = FileUtil.getRootVideoPath();
			groupDir = FileUtil.getFolderPathNames(rootVideoDirPath);
			childList = new ArrayList<ArrayList<String>>();
			if (groupDir != null && groupDir.size() > 0) {
				for (int i = 0; i < groupDir.size(); i++) {
					String videoIdDir = FileUtil.getVideoNameOfDir(groupDir.get(i));
					ArrayList<String> videoItems = FileUtil.getFileNameOfFold(videoIdDir);
					if(videoItems  != null && videoItems.size() > 0){
						ArrayList<String> videoItemName = new ArrayList<String>();
						for(int j = 0; j < videoItems.size(); j ++){
							if (!isDownloading(videoItems.get(j))) {
								videoItemName.add(videoItems.get(j));
							}
						} 
						//视频名字的集合 根据groupDir来判断
						childList.add(videoItemName);
					}
					else {
						FileUtil.deleteFile(videoIdDir);
						updateData();
					}
				}
				if(expandableListAdapter != null){
					expandableListAdapter.setGroupList(groupDir);
					expandableListAdapter.setChildList(childList);
					expandableListAdapter.notifyDataSetChanged();
				}
			} else {
				ll_nodata.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) { 
			case 100:
				// Message 100 carries the path under "filePath"; a second message for the same
				// path unticks it.
				String filePath = msg.getData().getString("filePath");
				if(!deleteFiles.contains(filePath)){
					deleteFiles.add(filePath);
				}
				else {
					deleteFiles.remove(filePath);
				}
				
				// The label shows the count, e.g. two ticked files give "删除(2)"; with none it
				// falls back to plain "删除".
				if(deleteFiles.size() > 0)
					btn_delect.setText("删除(" + deleteFiles.size() + ")");
				else
					btn_delect.setText("删除");
				expandableListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delect:
			// Each file is deleted in its own try, so one failure does not stop the rest.
			for(int i = 0; i < deleteFiles.size(); i++){
				try {
					FileUtil.deleteFile(deleteFiles.get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Rescan before clearing the selection and label; if no group is left, the bottom bar
			// is hidden and the empty view shown.
			updateData();
			deleteFiles.clear();
			btn_delect.setText("删除");
			if(expandableListAdapter.getGroupCount() == 0){
				ll_download_bottom.setVisibility(View.GONE);
				ll_nodata.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_cancle:
			// Cancel leaves delete mode but keeps deleteFiles and the button label as they are.
			ll_download_bottom.setVisibility(View.GONE);
			expandableListAdapter.isDelectCourse(false);
			expandableListAdapter.notifyDataSetChanged();
			break;
		}
		
	}

	/**
	 * Returns true when fileName equals the name of a file in the application's download queue;
	 * null or empty names return false.
	 */
	private boolean isDownloading(String  fileName){
		boolean result = false;
		if(fileName == null || "".equals(fileName)){
			result = false;
		}
		else{
			if (MyApplication.getInstance().getListDownloadCourseInfo().size() > 0) {//下载队列中
				ArrayList<DownloadCourseInfo> listDownloadCourseInfo = MyApplication.getInstance().getListDownloadCourseInfo();
				for(int i =0; i < listDownloadCourseInfo.size(); i++){
					if(fileName.equals(listDownloadCourseInfo.get(i).getFile().getName()))
						return true;
				}
			}
			return false;
		}
		return result;
	}

	//进入删除模式：删除已下载的课程
	public void delectNetCourse() {
		// Nothing can be selected before initData has built the adapter, e.g. when the root has no
		// folders.
		if (expandableListAdapter == null) {
			return;
		}
		ll_download_bottom.setVisibility(View.VISIBLE);
		expandableListAdapter.isDelectCourse(true);
		expandableListAdapter.notifyDataSetChanged();
	}
}
