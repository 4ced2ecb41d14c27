/*
 * Popup that lists a course's catalog entries and queues their videos for download. A row tap
 * queues one entry, and the "all download" header queues every permitted entry not yet chosen.
 * Each entry gets a file whose extension depends on its encryption flag (1 gives .pcm, 0 gives
 * .mp4). It also gets a Downloader with credentials picked by the same flag, and both are wrapped
 * in a DownloadCourseInfo. pushDownloadQueue adds that item to the application-wide list unless
 * the video id is already there. Afterwards DownloadService is started if no binder is connected
 * or the binder reports it has stopped, the queued count is refreshed, and the course and video
 * names are cached. The bottom bar opens NetCourseDownManagerActivity.
 */
package com.gardevik.app.module.course.network.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.download.Downloader;
import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseCatalogBean;
import com.gardevik.app.beans.NetCourseDetailBean;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.course.network.adapter.NetCourseDownloadAdapter;
import com.gardevik.app.module.course.network.download.DownloadCourseInfo;
import com.gardevik.app.module.course.network.download.DownloadService;

import frame.util.Cache;
import frame.util.FileUtil;
import frame.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络下载
 */
@SuppressLint("InflateParams")
public class NetCourseDownload extends PopupWindow {

	private NetCourseDetailBean netCourseDetailBean;

	private List<NetCourseCatalogBean> listNetCourseCatalogBean;

	/**
	 * Catalog positions chosen in this popup, also given to the adapter. "All download" skips
	 * positions already in it. A row tap adds its position each time, even when pushDownloadQueue
	 * rejected the item as a duplicate.
	 */
	private List<Integer> listSelectIndex = new ArrayList<Integer>();

	private Activity activity;

	private View view;

	private TextView netcourse_name;

	private LinearLayout ll_course_all_download;

	private ImageView iv_course_all_download;

	private TextView tv_course_viewcount;

	private ListView lv_course;

	private NetCourseDownloadAdapter adapter;

	private LinearLayout ll_course_bootom;

	private TextView tv_download_num;

	/**
	 * Reassigned for each queued item; the queued DownloadCourseInfo keeps its own reference.
	 */
	private Downloader downloader;

	private Intent service;
	/**
	 * Null until the service connects. Null or a stopped binder makes the click handlers call
	 * startService.
	 */
	private DownloadService.DownloadBinder binder;
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i("down", name + "");
			
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i("down", "serviceConnected");
			binder = (DownloadService.DownloadBinder) service;
		}
	};

	/**
	 * Full-screen popup for one course. A tap queues one catalog item, and "all download" queues
	 * every permitted one. The queue is the shared list from MyApplication.getInstance().
	 */
	public NetCourseDownload(Activity activity,
			NetCourseDetailBean netCourseDetailBean,
			List<NetCourseCatalogBean> listNetCourseCatalogBean) {
		super(activity);
		this.activity = activity;
		this.netCourseDetailBean = netCourseDetailBean;
		this.listNetCourseCatalogBean = listNetCourseCatalogBean;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.netcourse_downlaod_pop, null);
		setContentView(view);

		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.downlaod_anim);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// initView must run before initData, which writes into the views it looks up.
		initView();
		initData();
		setListener();

	}

	private void initView() {

		TopDefaultView topView = new TopDefaultView(activity,
				view.findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back,
				activity.getString(R.string.lab_network_download));
		topView.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		netcourse_name = (TextView) view.findViewById(R.id.netcourse_name);
		ll_course_all_download = (LinearLayout) view
				.findViewById(R.id.ll_course_all_download);
		iv_course_all_download = (ImageView) view
				.findViewById(R.id.iv_course_all_download);
		tv_course_viewcount = (TextView) view
				.findViewById(R.id.tv_course_viewcount);
		lv_course = (ListView) view.findViewById(R.id.lv_course);
		ll_course_bootom = (LinearLayout) view
				.findViewById(R.id.ll_course_bootom);
		tv_download_num = (TextView) view.findViewById(R.id.tv_download_num);
		

		
	}

	private void initData() {
		// With a null detail bean there is no adapter, no service binding and no count.
		if (netCourseDetailBean != null) {
			netcourse_name.setText(netCourseDetailBean.getCourse().getName());
			tv_course_viewcount.setText(netCourseDetailBean.getCourse()
					.getViewcount()
					+ "次播放");
			// The adapter is created only for a non-empty catalog. It receives the same
			// listSelectIndex instance that the click handlers add to.
			if (listNetCourseCatalogBean.size() > 0) {

				adapter = new NetCourseDownloadAdapter(activity,
						netCourseDetailBean, listNetCourseCatalogBean,
						listSelectIndex);
				lv_course.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			}


			service=new Intent(activity, DownloadService.class);
			// The binding is made on the host activity's context, not on the popup.
			activity.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);

			// Shows the size of the application-wide queue, which includes items queued from other
			// screens.
			getDownloadNum();
		}
	}

	private void setListener() {
		lv_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Entries flagged isfree 2 need a purchase (isIsok true); every other isfree value
				// can be downloaded. Example: isfree 2 on a course not yet bought gives only a
				// toast.
				if (listNetCourseCatalogBean.get(position).getIsfree() == 2
						&& !netCourseDetailBean.isIsok()) {
					Toast.makeText(activity, "购买后才可下载", Toast.LENGTH_SHORT)
							.show();
				} else {
					String videoId = listNetCourseCatalogBean.get(position)
							.getVideoUrl();
					File file=null;
					// Flag 1 gives a .pcm file and 0 gives an .mp4 file. Any other flag leaves
					// file null and ends in the failure toast.
					if(listNetCourseCatalogBean.get(position).getEncryption()==1){
						//是加密视频
						file = FileUtil.createVideoFile(videoId, ".pcm",
								netCourseDetailBean.getCourse().getCourseId());
					}else if(listNetCourseCatalogBean.get(position).getEncryption()==0){
						file = FileUtil.createVideoFile(videoId, ".mp4",
								netCourseDetailBean.getCourse().getCourseId());
					}
					if (file == null) {
						Toast.makeText(activity, "创建文件失败", Toast.LENGTH_LONG).show();
					} else {
						// 开始下载。
						LogUtil.logWrite("down", file.getPath());
						// file is non-null only for flags 0 and 1, so one of these two branches
						// assigns the downloader.
						if(listNetCourseCatalogBean.get(position).getEncryption()==0){
							downloader = new Downloader(file, videoId,"YOUR_PLAIN_USER_ID", "YOUR_PLAIN_API_KEY");
						}else if(listNetCourseCatalogBean.get(position).getEncryption()==1){
							downloader = new Downloader(file, videoId,"YOUR_ENCRYPTED_USER_ID", "YOUR_ENCRYPTED_API_KEY");
						}

						DownloadCourseInfo itemCourseInfo = new DownloadCourseInfo();
						itemCourseInfo.setFile(file);
						itemCourseInfo.setVideoId(videoId);
						itemCourseInfo.setDownloader(downloader);
						itemCourseInfo.setVideoName(listNetCourseCatalogBean
								.get(position).getVideoName());
						// A duplicate video id is rejected inside pushDownloadQueue. The steps
						// below run either way.
						pushDownloadQueue(itemCourseInfo, file);

						// The service is started only when no binder is connected yet or the
						// binder reports it has stopped.
						if (binder == null || binder.isStop()) {
							Intent service = new Intent(activity,
									DownloadService.class);
							activity.startService(service);
						}

						listSelectIndex.add(position);
						adapter.notifyDataSetChanged();
						getDownloadNum();
						// Two cache entries are written: "courseId" plus the catalog's course id
						// maps to the course name, and the file name maps to the video name.
						Cache.put("courseId" + listNetCourseCatalogBean.get(position).getCourseId(), netCourseDetailBean.getCourse().getName());
						Cache.put(file.getName(), listNetCourseCatalogBean.get(position).getVideoName());
					}

				}
			}
		});

		ll_course_bootom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 进入下载管理页面
				Intent intent = new Intent(activity,
						NetCourseDownManagerActivity.class);
				activity.startActivity(intent);

			}
		});

		ll_course_all_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listNetCourseCatalogBean != null
						&& listNetCourseCatalogBean.size() > 0) {
					for (int j = 0; j < listNetCourseCatalogBean.size(); j++) {
						// Same permission rule as a row tap: only paid entries on an unbought
						// course are skipped.
						if (listNetCourseCatalogBean.get(j).getIsfree() != 2
								|| netCourseDetailBean.isIsok()) {

							// 免费或已购买，且没有加入下载队列才下载
							if (!listSelectIndex.contains(j)) {

								String videoId = listNetCourseCatalogBean.get(j)
										.getVideoUrl();
								File file=null;
								if(listNetCourseCatalogBean.get(j).getEncryption()==1){
									//是加密视频
									file = FileUtil.createVideoFile(videoId, ".pcm",
											netCourseDetailBean.getCourse().getCourseId());
								}else if(listNetCourseCatalogBean.get(j).getEncryption()==0){
									file = FileUtil.createVideoFile(videoId, ".mp4",
											netCourseDetailBean.getCourse().getCourseId());
								}
								if (file == null) {
									Toast.makeText(activity, file + "创建文件失败",
											1).show();
								} else {
									// 开始下载。
									if(listNetCourseCatalogBean.get(j).getEncryption()==1){
										downloader = new Downloader(file, videoId,"YOUR_ENCRYPTED_USER_ID", "YOUR_ENCRYPTED_API_KEY");
									}else if(listNetCourseCatalogBean.get(j).getEncryption()==0){
										downloader = new Downloader(file, videoId,"YOUR_PLAIN_USER_ID", "YOUR_PLAIN_API_KEY");
									}
									DownloadCourseInfo itemCourseInfo = new DownloadCourseInfo();
									itemCourseInfo.setFile(file);
									itemCourseInfo.setVideoId(videoId);
									itemCourseInfo.setDownloader(downloader);
									itemCourseInfo
											.setVideoName(listNetCourseCatalogBean
													.get(j).getVideoName());
									pushDownloadQueue(itemCourseInfo, file);

									listSelectIndex.add(j);
									
									Cache.put("courseId" + listNetCourseCatalogBean.get(j).getCourseId(), netCourseDetailBean.getCourse().getName());
									Cache.put(file.getName(), listNetCourseCatalogBean.get(j).getVideoName());
								}
							}
						}
					}
					// The list and the count refresh once after the loop. The service check also
					// runs once, even when the loop queued nothing.
					adapter.notifyDataSetChanged();
					getDownloadNum();
					
					if(binder==null||binder.isStop()){
						Intent service = new Intent(activity,
								DownloadService.class);
						activity.startService(service);
						
					}
				}
			}
		});
	}

	/** 将文件加入下载队列 **/
	private void pushDownloadQueue(DownloadCourseInfo itemCourseInfo, File file) {
		// A null item is ignored. A non-null item is compared with the queue by video id only.
		if (itemCourseInfo != null) {
			ArrayList<DownloadCourseInfo> arrayDownloadCourseInfo = MyApplication
					.getInstance().getListDownloadCourseInfo();
			// Each queued entry is checked in turn, and the first matching video id shows a toast
			// and stops the scan. An empty queue skips the scan and adds the item directly.
			if (arrayDownloadCourseInfo.size() > 0) {
				boolean isHave = false;
				for (int i = 0; i < arrayDownloadCourseInfo.size(); i++) {
					String videoId = arrayDownloadCourseInfo.get(i).getVideoId();
					if (videoId.equals(itemCourseInfo.getVideoId())) {
						Toast.makeText(activity, "已经在下载队列了",
								Toast.LENGTH_SHORT).show();
						isHave = true;
						break;
					}
				}
				if (!isHave) {
					arrayDownloadCourseInfo.add(itemCourseInfo);
				}

			} else {
				arrayDownloadCourseInfo.add(itemCourseInfo);
			}
		}
	}

	private void getDownloadNum() {
		// The count is shown as plain digits.
		tv_download_num.setText(MyApplication.getInstance()
				.getListDownloadCourseInfo().size()
				+ "");
	}

}
