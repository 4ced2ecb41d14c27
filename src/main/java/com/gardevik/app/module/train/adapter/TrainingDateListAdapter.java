/*
 * Lists Course objects handed in by the caller and shows each name with product codes swapped for
 * display names. With a logged-in user, tapping a row stores the course via
 * MyApplication.setSignUpCourse and opens TrainingSignUp, passing the class type and remaining
 * number as extras. With no logged-in user, it shows a toast and opens LoginActivity, pointed back
 * at TrainingActivity. A null list is stored as an empty one, both at construction and in
 * notifyDataSetChanged(List), so getCount and getItem never see null.
 */
package com.gardevik.app.module.train.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Course;
import com.gardevik.app.module.train.activity.TrainingActivity;
import com.gardevik.app.module.train.activity.TrainingSignUp;
import com.gardevik.app.module.user.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class TrainingDateListAdapter extends BaseAdapter {

	private Context context;
	private List<Course> list;
	/**
	 * Passed unchanged as the "sign_up_class_type" extra.
	 */
	private String mType;

	public TrainingDateListAdapter(Context context, List<Course> list, String t) {
		super();
		if (list == null) {
			list = new ArrayList<Course>();
		}
		this.context = context;
		this.list = list;
		mType = t;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView item = null;
		if (convertView == null) {
			item = new ItemView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gld_training_date_listview_item, null);
			item.nameTx = (TextView) convertView
					.findViewById(R.id.training_date_listview_nameTx);
			convertView.setTag(item);
		} else {
			item = (ItemView) convertView.getTag();
		}
		final Course course = list.get(position);
		String name = "";
		if (course.getName() != null) {
			// Replacements run in order, so the combined GST+GSS entry is swapped as a whole
			// before the separate GSS and GST codes could split it. replace matches that entry
			// literally, so its plus sign needs no escaping.
			name = course.getName()
					.replaceAll("GBC", "协同计价软件")
					.replaceAll("GBQ", "计价软件")
					.replaceAll("GCL", "图形算量软件")
					.replaceAll("GDQ", "精装修算量")
					.replaceAll("GDQ", "精装修算量")
					.replaceAll("GES", "结算管理软件")
					.replaceAll("GFY", "钢筋施工翻样")
					.replaceAll("GGJ", "钢筋算量软件")
					.replaceAll("GGM", "钢筋精细管理")
					.replaceAll("GQI", "安装算量软件")
					.replaceAll("GSH", "审核软件")
					.replace("GST+GSS组合", "钢筋、图形对量软件")
					.replaceAll("GSS", "钢筋对量")
					.replaceAll("GST", "图形对量软件");
		}
		item.nameTx.setText(name);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplication.loginUser != null) {
					MyApplication.setSignUpCourse(course);
					Intent intent = new Intent(context, TrainingSignUp.class);
					intent.putExtra("sign_up_class_type", mType);
					intent.putExtra("the_remaining_number", course.getNumber());
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, LoginActivity.class);
					// Unlike the sign-up path, this intent carries "jumpClass" set to
					// TrainingActivity and "clear" rather than any course data.
					intent.putExtra("jumpClass", TrainingActivity.class);
					intent.putExtra("clear", true);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	public class ItemView {
		TextView nameTx;
	}

	/**
	 * Swaps in the new list reference without copying it, then redraws.
	 */
	public void notifyDataSetChanged(List<Course> list) {
		if (list == null) {
			list = new ArrayList<Course>();
		}
		this.list = list;
		super.notifyDataSetChanged();
	}
}
