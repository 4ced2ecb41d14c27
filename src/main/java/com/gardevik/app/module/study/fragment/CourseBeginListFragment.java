/*
 * Loads the full course list in one request and shows it through CourseBeginAdapter. When the list
 * is empty, a panel appears whose button opens TrainingActivity with entry "netTraining". Reloads
 * are driven by MyApplication.refreshBeginCourse: it is cleared right after the first request in
 * onCreateView and set on every pause, so each resume after a pause requests the list again. The
 * callback id 1173 pairs these requests with the handling in successHC.
 */
package com.gardevik.app.module.study.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Course;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.study.adapter.CourseBeginAdapter;
import com.gardevik.app.module.train.activity.TrainingActivity;

import frame.base.FrameFragment;
import frame.http.bean.HttpResultBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 开课通知
 */
public class CourseBeginListFragment extends FrameFragment {

	private View view;
	private Button bdbtn;
	private CourseBeginAdapter adapter;
	private RelativeLayout nullRl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.gld_course_beginlist, container, false);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		nullRl = (RelativeLayout) view.findViewById(R.id.course_beginlist_nullRl);
		bdbtn = (Button) view.findViewById(R.id.course_beginlist_bdbtn);
		// Starts with no data. successHC fills the list once the response arrives.
		adapter = new CourseBeginAdapter(getActivity(),null);
		listView.setAdapter(adapter);
      
		bdbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), TrainingActivity.class);
				intent.putExtra("entry", "netTraining");
                startActivity(intent);
			}
		});

	    // The progress dialog is shown only for the first load. successHC dismisses it when the
	    // response with callback id 1173 arrives, whatever its ret value.
	    showMyProgressDialog(null);
        HttpInterface.beginCourseList().connect(getThis(), 1173);
        // Cleared so that the onResume following creation does not send a second, duplicate
        // request.
        MyApplication.refreshBeginCourse = false;
		return view;
	}
	
	@Override
	public void onResume() {
		// True after any earlier pause, so returning to this screen reloads the list.
		if (MyApplication.refreshBeginCourse) {
			 HttpInterface.beginCourseList().connect(getThis(), 1173);
		}
		super.onResume();
	}
	
	
	@Override
	public void onPause() {
		// Set on every pause so the next resume triggers a reload.
		MyApplication.refreshBeginCourse = true;
		super.onPause();
	}


	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		JSONObject jobj = result.getJSONObject();
		// A response without a JSON body is ignored, and the list keeps its previous contents.
		if (jobj == null) {
			return;
		}
		if (callBackID == 1173) {
			int ret = jobj.optInt("ret");
			// Only ret 0 replaces the list and updates the empty panel. Any other value leaves the
			// list as it was.
			if (ret == 0) {
				ArrayList<Course> list = JsonUtil.jsonToCourseList(jobj);
				adapter.notifyDataSetChanged(list);
				nullRl.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
			}
			dismissDialog();
		}
	}


}
