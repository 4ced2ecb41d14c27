/*
 * Filter panel for a second kind of training list, with two sections: free/paid and software type.
 * It reuses the same layout as the four-section panel. The area and course-type headers are
 * hidden, and the course-status slot is relabelled as the free/paid filter. Headers toggle their
 * sections through setLyVisibility. The OK button builds a Condition with
 * MyApplication.getCheckNetCondition and passes it to TrainingActivity.conditionNetSubmit.
 */
package com.gardevik.app.module.train.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Condition;
import com.gardevik.app.beans.SoftType;
import com.gardevik.app.module.train.activity.TrainingActivity;
import com.gardevik.app.module.train.adapter.TrainingIsPayAdapter;
import com.gardevik.app.module.train.adapter.TrainingSoftNetTypeAdapter;

import frame.base.FrameFragment;

import java.util.ArrayList;

public class TrainingConditionsNetFragment extends FrameFragment implements
		View.OnClickListener {

	public View view;
	public RelativeLayout sfffRl; // 是否是免费
	public RelativeLayout rjflRl; // 软件分类

	public LinearLayout sfffLy; // 是否是免费
	public LinearLayout rjflLy; // 软件分类
	
	public ImageView sfffImg; // 是否是免费
	public ImageView rjflImg; // 软件分类

	public ListView sfffList;
	public ListView rjflList;

	private TextView conditionPay; // 是否是免费标题

	public Button okBtn; // 确定

	public BaseAdapter rjflAdapter; // 软件分类
 	public BaseAdapter sfffAdapter; // 是否是免费（直播）

 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.gld_training_condition, container,
				false);

		okBtn = (Button) findViewById(R.id.training_condition_okbtn);

//		是否是免费
		conditionPay = (TextView) findViewById(R.id.gld_condition_screening_tx);
		// The layout's status section is reused for the free/paid choice, so its title is replaced
		// here, and the meztRl/meztLy/meztimg/meztList ids below are bound to the sfff fields.
		conditionPay.setText("免费/付费");
		
		
//		隐藏地区筛选
		View vv = findViewById(R.id.training_condition_dqsxRl);
		// The area and course-type headers are hidden and get no click listener, so their sections
		// stay closed.
		vv.setVisibility(View.GONE);
//		隐藏课程类型
		View dd =findViewById(R.id.training_condition_kclxRl);
		dd.setVisibility(View.GONE);
		
		// 是否是免费
		sfffRl = (RelativeLayout) findViewById(R.id.training_condition_meztRl);
		// 软件分类
		rjflRl = (RelativeLayout) findViewById(R.id.training_condition_rjflRl);
		
		// 是否是免费
		sfffLy = (LinearLayout) findViewById(R.id.training_condition_meztLy);
		// 软件分类
		rjflLy = (LinearLayout) findViewById(R.id.training_condition_rjflLy);
		
		// 是否是免费点击图片
		sfffImg = (ImageView) findViewById(R.id.training_condition_meztimg);
		// 软件分类点击图片
		rjflImg = (ImageView) findViewById(R.id.training_condition_rjflimg);
		
		// 是否是免费
		sfffList = (ListView) findViewById(R.id.training_condition_meztList);
		// 软件分类List
		rjflList = (ListView) findViewById(R.id.training_condition_rjflList);

		// 软件分类
		rjflAdapter = new TrainingSoftNetTypeAdapter(getActivity());
		 // 是否是免费（直播）
		sfffAdapter = new TrainingIsPayAdapter(getActivity());
		
		//软件分类
		rjflList.setAdapter(rjflAdapter);
		//是否免费直播
		sfffList.setAdapter(sfffAdapter);
 

		// Only these two headers are routed to onClick.
		sfffRl.setOnClickListener(this);
		rjflRl.setOnClickListener(this);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The host must be a TrainingActivity, or this cast throws.
				TrainingActivity trainingActivity = (TrainingActivity) getActivity();
				// Reads the checked flags that the two adapters set in MyApplication's lists.
				Condition condition = MyApplication.getCheckNetCondition(); 
				trainingActivity.conditionNetSubmit(condition);
			}
		});
		
		return view;
	}

	// 更新全部数据
	public void notifitionCg() {
		// Valid only after onCreateView. Before that both adapter fields are null.
		rjflAdapter.notifyDataSetChanged();
		sfffAdapter.notifyDataSetChanged();
	}

	public void setLyVisibility(View ly, ImageView img) {

		// Read before both sections are hidden, so tapping an open section closes it instead of
		// reopening it.
		boolean isVisibility = ly.isShown();

		sfffLy.setVisibility(View.GONE); // 是否免费直播
		rjflLy.setVisibility(View.GONE); // 软件分类
		
		sfffImg.setImageResource(R.drawable.gld_training_condition_close); // 是否免费直播
		rjflImg.setImageResource(R.drawable.gld_training_condition_close); // 软件分类
		
		if (isVisibility) {
			ly.setVisibility(View.GONE);
			img.setImageResource(R.drawable.gld_training_condition_close);
		} else {
			ly.setVisibility(View.VISIBLE);
			img.setImageResource(R.drawable.gld_training_condition_open);
		}

	}
	
	//软件分类
	private void selectRJFL(){
		// Reads softTypeNetList, which is a separate list from the softTypeList used by
		// TrainingConditionsFragment. If several entries are checked, the last one decides the
		// scroll position.
		ArrayList<SoftType> rjflList = MyApplication.softTypeNetList;
		for (int i = 0; i < rjflList.size(); i++) {
			SoftType softType = rjflList.get(i);
			if (softType.isChecked) {
				TrainingConditionsNetFragment.this.rjflList.setSelection(i);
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
		// Gives null until onCreateView has assigned view.
		if (view != null)
			return view.findViewById(id);
		else
			return null;
	}

	@Override
	public void onClick(View v) { 
		if (v.getId() == sfffRl.getId()) {
			setLyVisibility(sfffLy, sfffImg);
			// The free/paid section only refreshes. It does not scroll to the checked entry.
			sfffAdapter.notifyDataSetChanged();
		} else if (v.getId() == rjflRl.getId()) {
			setLyVisibility(rjflLy, rjflImg);
			rjflAdapter.notifyDataSetChanged();
			// Checked after the toggle, so the list scrolls only when the section has just been
			// opened.
			if (rjflLy.isShown()) {  
				selectRJFL();
			}
		}
	}

}
