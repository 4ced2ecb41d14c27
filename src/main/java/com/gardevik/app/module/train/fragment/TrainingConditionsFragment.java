/*
 * Filter panel for the training list with four collapsible sections: area, course type, course
 * status and software type. Each section's list is fed by an adapter that reads and writes checked
 * flags in MyApplication's shared lists. Tapping a header runs setLyVisibility, which closes every
 * section and then opens the tapped one unless it was already open. Opening a section scrolls its
 * list to the current choice. The OK button builds a Condition from those shared flags and hands
 * it to the host TrainingActivity.
 */
package com.gardevik.app.module.train.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.City;
import com.gardevik.app.beans.Condition;
import com.gardevik.app.beans.CourseType;
import com.gardevik.app.beans.Province;
import com.gardevik.app.beans.SoftType;
import com.gardevik.app.module.train.activity.TrainingActivity;
import com.gardevik.app.module.train.adapter.TrainingAreasTypeAdapter;
import com.gardevik.app.module.train.adapter.TrainingCourseTypeAdapter;
import com.gardevik.app.module.train.adapter.TrainingSoftTypeAdapter;
import com.gardevik.app.module.train.adapter.TrainingStatusAdapter;

import frame.base.FrameFragment;

import java.util.ArrayList;

public class TrainingConditionsFragment extends FrameFragment implements
		View.OnClickListener {

	public View view;
	public RelativeLayout dqsxRl; // 地区筛选
	public RelativeLayout kclxRl; // 课程类型
	public RelativeLayout meztRl; // 课程状态
	public RelativeLayout rjflRl; // 软件分类

	public LinearLayout dqsxLy; // 地区筛选
	public LinearLayout kclxLy; // 课程类型
	public LinearLayout meztLy; // 课程状态
	public LinearLayout rjflLy; // 软件分类
	
	public ImageView dqsxImg; // 地区筛选
	public ImageView kclxImg; // 课程类型
	public ImageView meztImg; // 课程状态
	public ImageView rjflImg; // 软件分类

	public ExpandableListView dqsxList;

	public ListView kclxList;
	public ListView meztList;
	public ListView rjflList;

	public Button okBtn; // 确定

	public BaseAdapter rjflAdapter; // 软件分类
	public BaseAdapter kclxAdapter; // 课程类型
	public BaseAdapter meztAdapter; // 课程状态
	
	public TrainingAreasTypeAdapter dqsxAdapter; // 地区筛选

 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view must be set first, because the private findViewById helper returns null until it
		// is.
		view = inflater.inflate(R.layout.gld_training_condition, container,
				false);

		okBtn = (Button) findViewById(R.id.training_condition_okbtn);

		// 地区筛选
		dqsxRl = (RelativeLayout) findViewById(R.id.training_condition_dqsxRl);
		// 课程类型
		kclxRl = (RelativeLayout) findViewById(R.id.training_condition_kclxRl);
		// 课程状态
		meztRl = (RelativeLayout) findViewById(R.id.training_condition_meztRl);
		// 软件分类
		rjflRl = (RelativeLayout) findViewById(R.id.training_condition_rjflRl);
		// 地区筛选
		dqsxLy = (LinearLayout) findViewById(R.id.training_condition_dqsxLy);
		// 课程类型
		kclxLy = (LinearLayout) findViewById(R.id.training_condition_kclxLy);
		// 课程状态结果
		meztLy = (LinearLayout) findViewById(R.id.training_condition_meztLy);
		// 软件分类
		rjflLy = (LinearLayout) findViewById(R.id.training_condition_rjflLy);
		// 地区筛选点击图片
		dqsxImg = (ImageView) findViewById(R.id.training_condition_dqsximg);
		// 课程类型点击图片
		kclxImg = (ImageView) findViewById(R.id.training_condition_kclximg);
		// 课程状态点击图片
		meztImg = (ImageView) findViewById(R.id.training_condition_meztimg);
		// 软件分类点击图片
		rjflImg = (ImageView) findViewById(R.id.training_condition_rjflimg);
		
		// 地区筛选List
		dqsxList = (ExpandableListView) findViewById(R.id.training_condition_dqsxList);
		// 课程类型List
		kclxList = (ListView) findViewById(R.id.training_condition_kclxList);
		// 课程状态List
		meztList = (ListView) findViewById(R.id.training_condition_meztList);
		// 软件分类List
		rjflList = (ListView) findViewById(R.id.training_condition_rjflList);

		// 软件分类
		rjflAdapter = new TrainingSoftTypeAdapter(getActivity());
		// 课程类型
		kclxAdapter = new TrainingCourseTypeAdapter(getActivity());
		// 地区筛选
		dqsxAdapter = new TrainingAreasTypeAdapter(getActivity());  
		// 课程状态
		meztAdapter = new TrainingStatusAdapter(getActivity());
		
		//软件分类
		rjflList.setAdapter(rjflAdapter);
		//课程类型
		kclxList.setAdapter(kclxAdapter);
		//地区筛选
		dqsxList.setAdapter(dqsxAdapter);
		//课程状态
		meztList.setAdapter(meztAdapter);
 

		// The fragment handles all four header clicks itself, and onClick tells them apart by view
		// id.
		dqsxRl.setOnClickListener(this);
		kclxRl.setOnClickListener(this);
		meztRl.setOnClickListener(this);
		rjflRl.setOnClickListener(this);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The host activity must be a TrainingActivity, or this cast throws a
				// ClassCastException.
				TrainingActivity trainingActivity = (TrainingActivity) getActivity();
				// The Condition is built from whatever flags the adapters left checked in
				// MyApplication's lists. This fragment does not collect the values itself.
				Condition condition = MyApplication.getCheckCondition(); 
				trainingActivity.conditionSubmit(condition);
			}
		});
 
		return view;
	}

	// 更新全部数据
	public void notifitionCg() {
		// Call only after onCreateView has run. Before that the adapter fields are null.
		rjflAdapter.notifyDataSetChanged();
		kclxAdapter.notifyDataSetChanged();
		meztAdapter.notifyDataSetChanged();
		dqsxAdapter.notifyDataSetChanged();
	}

	public void setLyVisibility(View ly, ImageView img) {

		// Captured before all sections are hidden; read after hiding, it would always be false and
		// the tapped section could never close. isShown is also false if an ancestor view is
		// hidden.
		boolean isVisibility = ly.isShown();

		dqsxLy.setVisibility(View.GONE); // 地区筛选
		kclxLy.setVisibility(View.GONE); // 课程类型
		meztLy.setVisibility(View.GONE); // 课程状态
		rjflLy.setVisibility(View.GONE); // 软件分类
		
		dqsxImg.setImageResource(R.drawable.gld_training_condition_close); // 地区筛选
		kclxImg.setImageResource(R.drawable.gld_training_condition_close); // 课程类型
		meztImg.setImageResource(R.drawable.gld_training_condition_close); // 课程状态
		rjflImg.setImageResource(R.drawable.gld_training_condition_close); // 软件分类
		
		// Example: software type open, then its header tapped: all close and isVisibility is true,
		// so it stays closed. Course type tapped instead: software type closes and course type
		// opens.
		if (isVisibility) {
			ly.setVisibility(View.GONE);
			img.setImageResource(R.drawable.gld_training_condition_close);
		} else {
			ly.setVisibility(View.VISIBLE);
			img.setImageResource(R.drawable.gld_training_condition_open);
		}

	}
	
	//地区筛选
	private void selectArea(){
		// Finds the first checked city in province order, expands its province group and selects
		// that child. The early return stops after one match. If nothing is checked, no group is
		// expanded.
		ArrayList<Province> provinceList = MyApplication.provinceList;
		for (int i = 0; i < provinceList.size(); i++) {
			Province  province = provinceList.get(i);
			 for (int j = 0; j < province.cityList.size(); j++) {
				City city = province.cityList.get(j); 
				if (city.isChecked) {
					dqsxList.expandGroup(i);
					dqsxList.setSelectedChild(i, j, true);
					return;
				}
			}
		}
	}
	
	//软件分类
	private void selectRJFL(){
		// This local list shadows the field of the same name, which is why the ListView is reached
		// through TrainingConditionsFragment.this. If several entries are checked, the loop keeps
		// going and the last one decides the selection.
		ArrayList<SoftType> rjflList = MyApplication.softTypeList;
		for (int i = 0; i < rjflList.size(); i++) {
			SoftType softType = rjflList.get(i);
			if (softType.isChecked) {
				TrainingConditionsFragment.this.rjflList.setSelection(i);
			}
		}
	}
	
	//课程类型
	private void selectKCLX(){
		ArrayList<CourseType> arrayList = MyApplication.courseTypeList;
		for (int i = 0; i < arrayList.size(); i++) {
			CourseType courseType = arrayList.get(i);
			if (courseType.isChecked) {
				// As in selectRJFL, the last checked course type decides the scroll position.
				kclxList.setSelection(i);
			}
		}
	}

	/**
	 * 在根视图中查找控件，根视图未创建时返回null。
	 * 
	 * @param id
	 * @return
	 */
	private View findViewById(int id) {
		// Returns null before onCreateView has inflated view, so a lookup before then gives null.
		if (view != null)
			return view.findViewById(id);
		else
			return null;
	}

	@Override
	public void onClick(View v) {
		// Each branch toggles its section, then refreshes that section's adapter so the rows match
		// the shared flags.
		if (v.getId() == dqsxRl.getId()) {
			setLyVisibility(dqsxLy, dqsxImg);
			dqsxAdapter.notifyDataSetChanged();
			// Checked after the toggle, so the list scrolls only when the section has just opened.
			if (dqsxLy.isShown()) {  
				selectArea();
			}
		} else if (v.getId() == kclxRl.getId()) {
			setLyVisibility(kclxLy, kclxImg);
			kclxAdapter.notifyDataSetChanged();
			if (kclxLy.isShown()) {  
				selectKCLX();
			} 
		} else if (v.getId() == meztRl.getId()) {
			// The status section has no scroll-to-selection step.
			setLyVisibility(meztLy, meztImg);
			meztAdapter.notifyDataSetChanged();
		} else if (v.getId() == rjflRl.getId()) {
			setLyVisibility(rjflLy, rjflImg);
			rjflAdapter.notifyDataSetChanged();
			if (rjflLy.isShown()) {  
				selectRJFL();
			}
		}
	}

}
