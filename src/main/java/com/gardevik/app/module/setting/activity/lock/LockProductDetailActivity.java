/*
 * Shows the products bound to one lock and lets the user download, pause and resume each product's
 * description file, or go on to unbind the lock. On create it fills the list from a cache keyed by
 * the lock number plus "products", then requests fresh data with callback id 100. successHC
 * replaces the adapter, passes it the files already in the local description folder and re-caches
 * the result. Download commands go to DownloadService as intents, and broadcasts with the download
 * actions come back through DownLoadReceiver, which pushes a state code and the current row into
 * the adapter. An unbind result of RESULT_OK is passed back to the caller and closes this screen.
 */
package com.gardevik.app.module.setting.activity.lock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.app.R;
import com.gardevik.app.beans.LockDetailInfo;
import com.gardevik.app.beans.LockProducts;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.setting.adapter.LockProductDetailAdapter;
import com.gardevik.app.util.downloader.DownloadService;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;
import frame.util.Cache;
import frame.util.FileUtil;
import frame.util.LogUtil;

import java.util.List;

import org.json.JSONObject;

public class LockProductDetailActivity extends BaseActivity {
	private TopDefaultView topView;
	private TextView tv_product_detail_lock;
	private ListView lv_prouct_list;
	private LockProductDetailAdapter adapter;
	private TextView tv_lock_unbind;
	private LockDetailInfo lockDetailInfo;
	private DownLoadReceiver downLoadReceiver;
	private String lock_number;
	/**
	 * Set by the first progress broadcast after state 1 is applied and cleared by a pause
	 * broadcast, so later progress ticks do not reset the state; after a pause, the next progress
	 * broadcast sets state 1 again.
	 */
	private boolean isLoading;
	private boolean fromOrder;
	
	//上次点击点列表下载项
	private int download_position = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockproductdetail);
		initView();
		initData();
		setListener();
	}
	
	private void initView() {
		topView = new TopDefaultView(getThis(),findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, getString(R.string.lab_mine_lock));
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		tv_product_detail_lock = (TextView) findViewById(R.id.tv_product_detail_lock);
		lv_prouct_list = (ListView) findViewById(R.id.lv_prouct_list);
		tv_lock_unbind = (TextView) findViewById(R.id.tv_lock_unbind);
		// Registered here and unregistered in onDestroy, so download broadcasts reach this
		// activity for its whole lifetime.
		registerDownloadReceiver();
	}
	
	private void initData() {
		lock_number = getIntent().getStringExtra("lock");
		fromOrder = getIntent().getBooleanExtra("fromOrder", false);
		if (lock_number != null) {
			tv_product_detail_lock.setText(lock_number);
		} else {
			finish1();
		}
		if(fromOrder){
			tv_lock_unbind.setVisibility(View.GONE);
		}else{
			tv_lock_unbind.setVisibility(View.VISIBLE);
		}
		//从缓存读取
		Cache<LockDetailInfo> cacheLockDetailInfo = new Cache<LockDetailInfo>();
		// Cached detail is shown at once so the list is not empty while the network request is
		// pending; this adapter is built with true, the network one with false.
		LockDetailInfo lockDetailInfo = cacheLockDetailInfo.get(lock_number+"products");
		if(lockDetailInfo!=null){
			List<LockProducts> listLockProducts = lockDetailInfo.getListLockProducts();
			if(listLockProducts!=null&&listLockProducts.size()>0){
				LockProductDetailAdapter adapter = new LockProductDetailAdapter(this, listLockProducts,lockDetailInfo.getLast_date(),true);
				lv_prouct_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
		//从网络获取
		showMyProgressDialog("getLockInfos");
		// Callback id 100 routes the response to the case 100 branch of successHC.
		HttpInterface.getLockInfos(lock_number).connect(getThis(),
				100, "getLockInfos");
	}
	
	private void setListener() {
		tv_lock_unbind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LockProductDetailActivity.this,
						UnBindLockActivity.class);
				intent.putExtra("lock", lock_number);
				// Request code 100 is matched in onActivityResult to close this screen after a
				// successful unbind.
				startActivityForResult(intent, 100);
			}
		});
	}
	
	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		JSONObject json = result.getJSONObject();
		if (json != null) {
			int ret = json.optInt("ret");
			// A non-zero ret only shows the server message; the case below still parses the
			// response.
			if (ret != 0) {
				showToast(""+json.optString("msg"));
			}
			switch (callBackID) {
			case 100:
				dismissDialog();
				// The new adapter is kept in the field so getLocalBookNames and setDownloadState
				// can update it; the cache is written only when the product list is non-empty.
				lockDetailInfo = JsonUtil.getLocksInfos(json);
				if(lockDetailInfo!=null){
					List<LockProducts> listLockProducts = lockDetailInfo.getListLockProducts();
					if(listLockProducts!=null&&listLockProducts.size()>0){
						adapter = new LockProductDetailAdapter(this, listLockProducts,lockDetailInfo.getLast_date(),false);
						lv_prouct_list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						//读取本地图书
						getLocalBookNames();
						//缓存
						Cache.put(lock_number+"products", lockDetailInfo);
					}
				}
				break;

			default:
				break;
			}
		}
	}
	
	//================================下载图书说明书===========================
	/**
	 * 获取本地说明书名字
	 */
	private void getLocalBookNames(){
		// If the folder lookup returns null or no adapter exists yet, the list is left as it is.
		List<String> listBookNames = FileUtil.getFolderPathNames(FileUtil.getDescriptionFolderPath());
		if(listBookNames!=null&&adapter!=null){
			adapter.setListBookNames(listBookNames);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 开始下载
	 * @param claname
	 * @param fileurl
	 * @param filename
	 */
	public void startDownload(String claname,String fileurl,String filename,String instruction_version,int pisition) {
		try {
			// A null or empty URL does nothing and leaves download_position unchanged. The row is
			// recorded before the service starts so setDownloadState marks it; param1 to param3
			// carry the lock number, version and row index as text, and the receiver reads param2
			// and param3 back from the broadcasts.
			if (fileurl!=null&&!"".equals(fileurl)) {
				download_position = pisition;
				Intent intent = new Intent(LockProductDetailActivity.this,DownloadService.class);
				intent.putExtra("downState", "start");
				intent.putExtra("url", fileurl);
				intent.putExtra("claname", claname);
				intent.putExtra("fileName",filename);
				intent.putExtra("fileDdir", FileUtil.getDescriptionFolderPath());
				intent.putExtra("param1",lock_number);
				intent.putExtra("param2", instruction_version);
				intent.putExtra("param3",pisition+"");
				LogUtil.logWrite("down", "开始下载："+fileurl);
				startService(intent);
				// State 1 is shown at once, the same code a first progress broadcast sets.
				setDownloadState(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param claname
	 * @param filename
	 */
	public void pauseDownload(String claname,String filename,String instruction_version,int pisition) {
		// Sends the same identifying extras as startDownload but no URL or folder; state 2 is set
		// later by the pause broadcast, not here.
		Intent intent = new Intent(LockProductDetailActivity.this,
				DownloadService.class);
		intent.putExtra("downState", "pause");
		intent.putExtra("claname", claname);
		intent.putExtra("fileName",filename);
		intent.putExtra("param1",lock_number);
		intent.putExtra("param2", instruction_version);
		intent.putExtra("param3",pisition+"");
		LogUtil.logWrite("down", "暂停下载");
		Toast.makeText(getThis(), "下载已暂停", Toast.LENGTH_SHORT).show();
		startService(intent);
	}
	
	/**
	 * 
	 * @param claname
	 * @param filename
	 */
	public void resumeDownload(String claname,String filename,String instruction_version,int pisition) {
		// As with pause, the state code is left to the resume broadcast, which sets 4.
		Intent intent = new Intent(LockProductDetailActivity.this,
				DownloadService.class);
		intent.putExtra("downState", "resume");
		intent.putExtra("claname", claname);
		intent.putExtra("fileName",filename);
		intent.putExtra("param1",lock_number);
		intent.putExtra("param2", instruction_version);
		intent.putExtra("param3",pisition+"");
		LogUtil.logWrite("down", "继续下载");
		startService(intent);
	}
	
	/**
	 * 注册下载广播
	 */
	private void registerDownloadReceiver() {
		downLoadReceiver = new DownLoadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gld.download.action.progress");
		filter.addAction("con.gld.download.action.success");
		filter.addAction("com.gld.download.action.fail");
		filter.addAction("com.gld.download.action.pause");
		filter.addAction("com.gld.download.action.resume");
		registerReceiver(downLoadReceiver, filter);
	}
	
	/**
	 * 下载广播
	 * 
	 * 
	 */
	public class DownLoadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String fileName = intent.getStringExtra("filename");
			String param2 = intent.getStringExtra("param2");
			String param3 = intent.getStringExtra("param3");
			String action = intent.getAction();// 广播action
			try {
				// Only when no row has been chosen in this instance is the row index taken from
				// param3; a null or non-numeric param3 throws, is caught, and leaves -1.
				if(download_position==-1){
					download_position = Integer.parseInt(param3);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if ("com.gld.download.action.progress".equals(action)) {
				if (!isLoading) {
					setDownloadState(1);
					isLoading = true;
				}
				LogUtil.logWrite("down", "PROGRESS");
			} else if ("con.gld.download.action.success".equals(action)) {// 下载完成
				// The version from param2 is cached under the file name, then the folder is
				// rescanned so the adapter has the new file before state 3 is applied.
				Cache.put(fileName, param2);
				
				//刷新图书列表
				getLocalBookNames();
				
				setDownloadState(3);
				
				LogUtil.logWrite("down", "SUCCESS :"+fileName);
			} else if ("com.gld.download.action.fail".equals(action)) {// 下载失败
				setDownloadState(5);
				LogUtil.logWrite("down", "FAIL");
			} else if ("com.gld.download.action.pause".equals(action)) {// 下载暂停
				setDownloadState(2);
				isLoading = false;
				LogUtil.logWrite("down", "Pause");
			} else if ("com.gld.download.action.resume".equals(action)) {// 下载继续
				setDownloadState(4);
				LogUtil.logWrite("down", "Resume");
			}
		}
	}
	
	/**
	 * 设置下载状态
	 * @param download_state
	 */
	private void setDownloadState(int download_state){
		if(adapter!=null){
			adapter.setDownloadState(download_state);
			adapter.setDownloadPosition(download_position);
			adapter.notifyDataSetChanged();
		}
	}
	//============================================================
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for request 100 passes RESULT_OK on and closes this screen; every result
		// still reaches the superclass.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 100:
				setResult(Activity.RESULT_OK);
				finish1();
				break;

			default:
				break;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		try {
			// Caught because unregisterReceiver throws IllegalArgumentException for a receiver
			// that is not registered.
			unregisterReceiver(downLoadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
