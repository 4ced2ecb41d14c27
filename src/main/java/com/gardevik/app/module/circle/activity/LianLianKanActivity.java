/*
 * Shows a pull-to-refresh list of LianLianKanBean items fetched from the server and lets the user
 * open or download each one as a PDF. onResume, the pull gesture and the download-success
 * broadcast all issue the same getLianLianKan request under tag 100. successHC rebuilds the
 * adapter from the reply and clears the refresh spinner, and nullResultHC clears the spinner when
 * no result arrives. Tapping an item opens the local file if one named after the item with a .pdf
 * suffix exists in the LLK folder; otherwise it shows a LianLianKanPop with the item's name,
 * remote size and position. startDownload, given such a position, hands the item to
 * DownloadService.
 */
package com.gardevik.app.module.circle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardevik.app.R;
import com.gardevik.app.beans.LianLianKanBean;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.adapter.LianLianKanAdapter;
import com.gardevik.app.util.StringUtil;
import com.gardevik.app.util.ViewUtils;
import com.gardevik.app.util.downloader.DownloadService;
import com.gardevik.app.view.popup.LianLianKanPop;
import com.gardevik.app.view.swiperefresh.RefreshLayout;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;
import frame.util.FileUtil;
import frame.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description:连连刊 列表
 */
public class LianLianKanActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	private ListView lv_llk;
	private LianLianKanAdapter adapter;
	/**
	 * Replaced as a whole by each parsed reply; item clicks and startDownload index into whichever
	 * list is current.
	 */
	private List<LianLianKanBean> listLLK = new ArrayList<LianLianKanBean>();
	private DownLoadReceiver downLoadReceiver;
	private RefreshLayout refreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lianliankan_list);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		TopDefaultView td = new TopDefaultView(getThis(),
				findViewById(R.id.gld_top));
		td.initTop(R.drawable.x_gld_top_left_back, "连联刊",
				R.drawable.gld_course_down_delect_write);
		td.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		td.rifhtImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump(LianLianKanManagerActivity.class);
			}
		});

		refreshLayout = (RefreshLayout) findViewById(R.id.llk_refreshLayout);
		refreshLayout.setOnRefreshListener(this);
		lv_llk = (ListView) findViewById(R.id.lv_llk);
		lv_llk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The LLK folder is read again on every tap, so a file deleted in the manager
				// screen counts as not downloaded.
				List<String> listDownloadNames = FileUtil
						.getFolderPathNames(FileUtil.getLLKFolderPath());
				if (listDownloadNames != null && listDownloadNames.size() > 0) {
					// The item name plus .pdf is the same file name that startDownload passes to
					// DownloadService, which is how a finished download is recognised here.
					String fileName = listLLK.get(position).getName() + ".pdf";
					if (listDownloadNames.contains(fileName)) {
						Intent intent = getPdfFileIntent(FileUtil
								.getLLKFolderPath() + fileName);
						// startActivity throws when no installed app handles the PDF view intent;
						// this is caught and reported with a toast.
						try {
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							showToast("无法打开文件");
						}
						return;
					}
				}
				// The popup's size comes from StringUtil.getFileSizeOfNet on the full URL, built
				// by putting the base host in front of the item's relative download_url.
				LianLianKanPop lkPop = new LianLianKanPop(
						LianLianKanActivity.this, listLLK.get(position)
								.getName(), StringUtil
								.getFileSizeOfNet("http://gmsa.example"
										+ listLLK.get(position)
												.getDownload_url()), position);
				ViewUtils.setParentView(LianLianKanActivity.this, lkPop);
				lkPop.showAtLocation((View) findViewById(R.id.llk_root),
						Gravity.CENTER_VERTICAL, 0, 150);
			}
		});
		registerDownloadReceiver();
	}

	/**
	 * 获取连联刊列表数据
	 */
	private void initData() {
		// Turns the spinner on only if it is off, as when called from onResume; a pull gesture has
		// already turned it on.
		if (refreshLayout != null && !refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
		HttpInterface.getLianLianKan().connect(getThis(),
				100, "getLianLianKan");
	}

	@Override
	public void successHC(HttpResultBean hrb, int tag) {
		JSONObject jo = hrb.getJSONObject();
		if (jo != null) {
			switch (tag) {
			case 100:
				// Each reply gets a new adapter, so the list shows the latest parse rather than
				// patching the old one.
				listLLK = JsonUtil.getLianLianKan(jo);
				if (listLLK != null) {
					adapter = new LianLianKanAdapter(this, listLLK);
					lv_llk.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				break;
			}
			// The spinner is cleared here after a JSON response, and in nullResultHC otherwise.
			if (refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
				refreshLayout.loadComplete();
			}
		}
	}

	@Override
	public void nullResultHC(int callBackID) {
		super.nullResultHC(callBackID);
		refreshLayout.setRefreshing(false);
		refreshLayout.loadComplete();
	}

	@Override
	public void onRefresh() {
		initData();
	}

	public void startDownload(int position) {
		LianLianKanBean llkBean = listLLK.get(position);
		try {
			String downloadUrl = llkBean.getDownload_url();
			// Items with a null or empty download_url are skipped and no service is started.
			if (downloadUrl != null && !"".equals(downloadUrl)) {
				Intent i = new Intent(LianLianKanActivity.this,
						DownloadService.class);
				i.putExtra("downState", "start");
				i.putExtra("url", "http://gmsa.example" + downloadUrl);
				i.putExtra("fileName", llkBean.getName() + ".pdf");
				i.putExtra("claname", llkBean.getName());
				// fileName and fileDdir together set where the PDF is saved, and they must match
				// the folder and name that the item click looks for.
				i.putExtra("fileDdir", FileUtil.getLLKFolderPath());
				LogUtil.logWrite("down", "开始下载：" + downloadUrl);
				startService(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开本地pdf文件
	 * 
	 * @param path
	 */
	public Intent getPdfFileIntent(String path) {
		// Builds a VIEW intent for a file: URI with type application/pdf; the NEW_TASK flag lets
		// the viewer start in its own task.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(path));
		intent.setDataAndType(uri, "application/pdf");
		return intent;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched again each time the screen comes back to the foreground, including
		// after the manager screen has deleted files.
		initData();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initView, which runs once per onCreate.
		unregisterReceiver(downLoadReceiver);
		super.onDestroy();
	}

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

	public class DownLoadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the success action reloads the list; the progress, fail, pause and resume
			// actions are received and ignored.
			if ("con.gld.download.action.success".equals(action)) {
				// This reload calls the request directly, without turning the spinner on as
				// initData does.
				HttpInterface.getLianLianKan().connect(getThis(),
						100, "getLianLianKan");
			}
		}
	}
}
