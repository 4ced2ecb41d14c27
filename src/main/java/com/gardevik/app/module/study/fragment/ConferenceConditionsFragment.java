/*
 * Builds the filter panel for the conference list, with two collapsible sections (area and status)
 * toggled by tapping their header rows, while the course type and software type sections are
 * hidden. setLyVisibility keeps at most one of the two panels open at a time and swaps the header
 * arrow icons to match. Pressing OK reads the application-wide condition from
 * MyApplication.getCheckCondition and passes it to the host ConferenceLectureActivity through
 * conditionSubmit. Other code can call notifitionCg to redraw both lists after the shared data
 * they show has changed.
 */
package com.gardevik.app.module.study.fragment;

import android.os.Bundle;
import android.util.Log;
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
import com.gardevik.app.beans.Province;
import com.gardevik.app.module.study.activity.ConferenceLectureActivity;
import com.gardevik.app.module.train.adapter.TrainingAreasTypeAdapter;
import com.gardevik.app.module.train.adapter.TrainingStatusAdapter;

import frame.base.FrameFragment;

import java.util.ArrayList;

/**
 * 培训会议筛选条件
 *
 */
public class ConferenceConditionsFragment extends FrameFragment implements View.OnClickListener {
	
    public BaseAdapter meztAdapter; //面授状态列表adapter
    /**
     * Declared with its concrete type because ExpandableListView.setAdapter needs an expandable
     * adapter, which the plain BaseAdapter fields cannot hold.
     */
    public TrainingAreasTypeAdapter dqsxAdapter; //地区筛选列表adapter
    public BaseAdapter kclxAdapter; //课程类型列表adapter
    public BaseAdapter rjflAdapter; //软件分类 列表adapter

	/**
	 * Root of the inflated layout. The private findViewById reads it, so it must be assigned
	 * before any view lookup.
	 */
	public View view;

	public Button okBtn;
	public RelativeLayout dqsxRl;
	public RelativeLayout meztRl;
	public RelativeLayout kclxRl;
	public RelativeLayout rjflRl; // 软件分类
	public LinearLayout dqsxLy;
	public LinearLayout meztLy;
	public LinearLayout kclxLy;
	public LinearLayout rjflLy; // 软件分类
	public ImageView dqsxImg;
	public ImageView meztImg;

	public ExpandableListView dqsxList;
	public ListView meztList;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned first because every lookup below goes through findViewById, which returns null
        // while view is still null.
        view = inflater.inflate(R.layout.gld_training_condition, container, false);

        okBtn = (Button) findViewById(R.id.training_condition_okbtn);
        dqsxRl = (RelativeLayout) findViewById(R.id.training_condition_dqsxRl);
        meztRl = (RelativeLayout) findViewById(R.id.training_condition_meztRl);
        kclxRl = (RelativeLayout) findViewById(R.id.training_condition_kclxRl);
        rjflRl = (RelativeLayout) findViewById(R.id.training_condition_rjflRl);

        dqsxLy = (LinearLayout) findViewById(R.id.training_condition_dqsxLy);
        meztLy = (LinearLayout) findViewById(R.id.training_condition_meztLy);
        kclxLy = (LinearLayout) findViewById(R.id.training_condition_kclxLy);
        rjflLy = (LinearLayout) findViewById(R.id.training_condition_rjflLy);
        dqsxImg = (ImageView) findViewById(R.id.training_condition_dqsximg);
        meztImg = (ImageView) findViewById(R.id.training_condition_meztimg);

        dqsxList = (ExpandableListView) findViewById(R.id.training_condition_dqsxList);
        meztList = (ListView) findViewById(R.id.training_condition_meztList);
        dqsxAdapter = new TrainingAreasTypeAdapter(getActivity());
        meztAdapter = new TrainingStatusAdapter(getActivity());
        
        dqsxList.setAdapter(dqsxAdapter);
        meztList.setAdapter(meztAdapter);
        
        // Only these two header rows get this fragment as their listener. onClick tells them apart
        // by view id.
        dqsxRl.setOnClickListener(this);
        meztRl.setOnClickListener(this);
        //会议课程屏蔽
        kclxRl.setVisibility(View.GONE);
        rjflRl.setVisibility(View.GONE);
        kclxLy.setVisibility(View.GONE);
        rjflLy.setVisibility(View.GONE);
        
        okBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The cast requires the host activity to be ConferenceLectureActivity. Any other
				// host throws ClassCastException when OK is pressed.
				ConferenceLectureActivity activity = (ConferenceLectureActivity)getActivity();
				// The fragment reads no selection from its own widgets. It submits whatever
				// condition object the application currently holds.
				Condition savaCondition = MyApplication.getCheckCondition();
				// toString is called before submitting, so getCheckCondition must return a
				// non-null condition here.
				Log.e("savaCondition", "savaCondition:"+savaCondition.toString());
				activity.conditionSubmit(savaCondition);
			}
		});

        return view;
    }

	/**
	 * Redraws both visible lists from their adapters' current data. It is public so callers
	 * outside this fragment can use it.
	 */
	public void notifitionCg() {
        meztAdapter.notifyDataSetChanged();
        dqsxAdapter.notifyDataSetChanged();
	}

	/**
	 * layout 面板显示
	 * @param view
	 */
	public void setLyVisibility(View view, ImageView img) {
		// Read before the two panels are hidden, because afterwards the tapped panel would always
		// report hidden and so always reopen. Example: the area panel is open and its header is
		// tapped, so isShow is true and everything stays closed. If the status header is tapped
		// instead, isShow is false, so the area panel closes and the status panel opens with the
		// open icon.
		boolean isShow = view.isShown();
		dqsxLy.setVisibility(View.GONE);
		meztLy.setVisibility(View.GONE);
		dqsxImg.setImageResource(R.drawable.gld_training_condition_close);
		meztImg.setImageResource(R.drawable.gld_training_condition_close);
        if (isShow) {
            view.setVisibility(View.GONE);
            img.setImageResource(R.drawable.gld_training_condition_close);
        } else {
            view.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.gld_training_condition_open);

        }

	}
	
	/**
	 * 跟随缓存数据 更新搜索 项数据显示
	 */
	private void selectArea(){
		// Walks provinces and their cities in order, stopping at the first city marked checked. It
		// expands that city's province group and selects the child, so a checked city at province
		// 2, city 0 gives expandGroup(2) and setSelectedChild(2, 0, true). If no city is checked,
		// nothing changes.
		ArrayList<Province> proList = MyApplication.provinceList;
		for (int i = 0; i < proList.size(); i++) {
			Province prov = proList.get(i);
			for (int j = 0; j < prov.cityList.size(); j++) {
				City city = prov.cityList.get(j);
				if (city.isChecked) {
					dqsxList.expandGroup(i);
					dqsxList.setSelectedChild(i, j, true);
					return;
				}
				
			}
		}	
	}

	/**
	 * Returns null if called before onCreateView has inflated the layout.
	 */
	private View findViewById(int id) {
	    return view != null ? view.findViewById(id) : null;
	}
	
	@Override
	public void onClick(View v) {
		// Matches on id, so the two header rows must have distinct ids in the layout.
		if (v.getId() == dqsxRl.getId()) {
            setLyVisibility(dqsxLy, dqsxImg);
            // The list is refreshed after toggling so that a newly opened panel redraws with
            // current data.
            dqsxAdapter.notifyDataSetChanged();

        } else if (v.getId() == meztRl.getId()) {
            setLyVisibility(meztLy, meztImg);
            meztAdapter.notifyDataSetChanged();

        }

	}
}
