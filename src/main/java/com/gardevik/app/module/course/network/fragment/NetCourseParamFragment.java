/*
 * Shows a course's parameters (duration, lesson count, area, target audience, view count, teacher
 * and validity) as text labels. onCreateView binds the labels and initData later fills them from a
 * NetCourseDetailBean.
 */
package com.gardevik.app.module.course.network.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseDetailBean;
import com.gardevik.app.util.StringUtil;

public class NetCourseParamFragment extends Fragment {
	private View v;
	private TextView tv_course_duration;
	private TextView net_course_catalogsize;
	private TextView net_course_area;
	private TextView net_course_suitobj;
	private TextView net_course_indate;
	private TextView net_course_viewcount;
	private TextView net_course_teacher;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_netcourse_param, null);
		initView();
		return v;
	}

	private void initView() {
		tv_course_duration = (TextView) v.findViewById(R.id.tv_course_duration);
		net_course_catalogsize = (TextView) v.findViewById(R.id.net_course_catalogsize);
		net_course_area = (TextView) v.findViewById(R.id.net_course_area);
		net_course_suitobj = (TextView) v.findViewById(R.id.net_course_suitobj);
		net_course_indate = (TextView) v.findViewById(R.id.net_course_indate);
		net_course_viewcount = (TextView) v.findViewById(R.id.net_course_viewcount);
		net_course_teacher = (TextView) v.findViewById(R.id.net_course_teacher);
	}
	
	public void initData(NetCourseDetailBean netCourseDetailBean) {
		// The labels exist only after onCreateView, so a call made earlier is ignored.
		if(tv_course_duration !=null){
		// Duration is shown in hours, e.g. 2 gives "2小时".
		tv_course_duration.setText(netCourseDetailBean.getCourse().getDuration()+"小时");
		// Lesson count is the size of the first catalog list, e.g. 12 entries give "12节"; the
		// teacher shown is the first in the teacher list.
		net_course_catalogsize.setText(netCourseDetailBean.getCatalogList().get(0).size()+"节");
		net_course_area.setText(netCourseDetailBean.getCourse().getArea());
		// suitobj is turned into a string before StringUtil maps it to display text.
		net_course_suitobj.setText(StringUtil.getSuitobjText(netCourseDetailBean.getCourse().getSuitobj()+""));
		net_course_viewcount.setText(netCourseDetailBean.getCourse().getViewcount()+"次");
		net_course_teacher.setText(netCourseDetailBean.getCourse().getTeacherList().get(0).getName());
		// A buy price of exactly 0.0 shows "长期"; otherwise the lose time is shown in days, e.g. 30
		// gives "30天".
		if(netCourseDetailBean.getCourse().getBuyPrice()==0.0){
			net_course_indate.setText("长期");	
		}else{
			net_course_indate.setText(netCourseDetailBean.getCourse().getLoseTime()+"天");
		}
	 }
	}
	
	
}
