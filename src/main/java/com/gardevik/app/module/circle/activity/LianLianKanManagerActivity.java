/*
 * Manages PDFs already saved in the LLK folder. initData loads the folder's file names into the
 * adapter. Tapping a row toggles its name in listSelectIndex, the select-all button fills or
 * empties that list, and the delete button removes each selected file and reads the folder again.
 * After each change the selection is handed to the adapter so rows can show it, and the select-all
 * and delete labels are recomputed from the sizes of listSelectIndex and listFileNames.
 */
package com.gardevik.app.module.circle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.adapter.LianLianKanManagerAdapter;

import frame.listener.FinishOnClickListener;
import frame.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:连连刊 下载 管理
 */
public class LianLianKanManagerActivity extends BaseActivity {

	private ListView lv_llk;
	private LianLianKanManagerAdapter adapter;
	private LinearLayout ll_nodata;
	private LinearLayout ll_download_bottom;
	private Button btn_all_select;
	private Button btn_delect;

	private List<String> listFileNames = new ArrayList<String>();
	/**
	 * Holds selected file names, not positions; contains and remove compare the names as strings.
	 */
	private List<String> listSelectIndex = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_llk_manager);
		initView();
		initData();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		TopDefaultView td = new TopDefaultView(getThis(),
				findViewById(R.id.gld_top));
		td.initTop(R.drawable.x_gld_top_left_back, "连联刊");
		td.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		ll_download_bottom = (LinearLayout) findViewById(R.id.ll_download_bottom);
		btn_all_select = (Button) findViewById(R.id.btn_all_select);
		btn_all_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listSelectIndex == null) {
					listSelectIndex = new ArrayList<String>();
				}
				// Fewer selected than listed means select all, so the selection is replaced by a
				// fresh read of the folder; otherwise everything is deselected. For example, with
				// 2 of 5 selected all 5 become selected, and with 5 of 5 selected none remain.
				if (listSelectIndex.size() < listFileNames.size()) {
					listSelectIndex = FileUtil.getFolderPathNames(FileUtil
							.getLLKFolderPath());
					btn_all_select.setText("取消全选");
				} else {
					listSelectIndex.clear();
					btn_all_select.setText("全选");
				}
				if (adapter != null) {
					adapter.setListSelectIndex(listSelectIndex);
					adapter.notifyDataSetChanged();
				}

				if (listSelectIndex.size() > 0) {
					btn_delect.setText("删除(" + listSelectIndex.size() + ")");
				} else {
					btn_delect.setText("删除");
				}
			}
		});

		btn_delect = (Button) findViewById(R.id.btn_delect);
		btn_delect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing selected it returns early and leaves the labels as they are.
				if (listSelectIndex == null || listSelectIndex.size() <= 0)
					return;
				// Each path is the LLK folder path plus the stored file name, the same layout the
				// list screen uses to find downloads.
				for (int i = 0; i < listSelectIndex.size(); i++) {
					FileUtil.deleteFile(FileUtil.getLLKFolderPath()
							+ listSelectIndex.get(i));
				}
				listSelectIndex.clear();
				btn_delect.setText("删除");
				// Reading the folder again rebuilds the adapter with the files that remain, or
				// shows the no-data view when none are left.
				initData();
			}
		});

		lv_llk = (ListView) findViewById(R.id.lv_llk);
		lv_llk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap adds the row's file name to the selection, or removes it if it is already
				// there.
				if (!listSelectIndex.contains(listFileNames.get(position))) {
					listSelectIndex.add(listFileNames.get(position));
				} else {
					listSelectIndex.remove(listFileNames.get(position));
				}
				// The select-all label shows whether every listed file is now selected.
				if (listSelectIndex.size() < listFileNames.size()) {
					btn_all_select.setText("全选");
				} else {
					btn_all_select.setText("取消全选");
				}
				if (adapter != null) {
					adapter.setListSelectIndex(listSelectIndex);
					adapter.notifyDataSetChanged();
				}

				if (listSelectIndex.size() > 0) {
					btn_delect.setText("删除(" + listSelectIndex.size() + ")");
				} else {
					btn_delect.setText("删除");
				}
			}
		});
	}

	private void initData() {
		// Replaces listFileNames with the folder's current contents; when the result is null or
		// empty, the list and the bottom bar are hidden and the no-data view is shown.
		listFileNames = FileUtil.getFolderPathNames(FileUtil.getLLKFolderPath());
		if (listFileNames != null && listFileNames.size() > 0) {
			adapter = new LianLianKanManagerAdapter(this, listFileNames);
			lv_llk.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			ll_nodata.setVisibility(View.VISIBLE);
			lv_llk.setVisibility(View.GONE);
			ll_download_bottom.setVisibility(View.GONE);
		}
	}
}
