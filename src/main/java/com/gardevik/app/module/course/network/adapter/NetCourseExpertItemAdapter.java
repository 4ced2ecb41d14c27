/*
 * Binds expert course entries to rows showing logo, name, buy price, area and view count. Tapping
 * a row opens the course detail screen with the entry's id. Rows are recycled through a ViewHolder
 * stored as the view tag. The entry list is held by reference, so the caller's changes appear once
 * the caller refreshes the adapter.
 */
package com.gardevik.app.module.course.network.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseExpertList;
import com.gardevik.app.module.course.network.activity.NetCourseDetailActivity;
import com.gardevik.app.util.FinalBitmap;

import java.util.List;

/**
 * 网络课程专家列表的adapter
 */
public class NetCourseExpertItemAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared with the caller, not copied; positions passed to getView index straight into it.
	 */
	private List<NetCourseExpertList> listCourseExpertLists;

	public NetCourseExpertItemAdapter(Context context, List<NetCourseExpertList> listCourseExpertLists) {
		this.context = context;
		this.listCourseExpertLists = listCourseExpertLists;
	}

	@Override
	public int getCount() {
		return listCourseExpertLists.size();
	}

	@Override
	public Object getItem(int position) {
		return listCourseExpertLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are looked up only when a layout is first inflated; reused rows take their holder
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.net_course_item, null);
			viewHolder.logo = (ImageView) convertView
					.findViewById(R.id.net_course_item_logo);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.course_item_title);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.course_item_price);
			viewHolder.area = (TextView) convertView
					.findViewById(R.id.course_item_area);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.course_item_time);
			viewHolder.num = (TextView) convertView
					.findViewById(R.id.course_item_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The entry's logo path is appended to a fixed base address to form the image location.
		FinalBitmap.create(context).display(viewHolder.logo,
				"http://course-test.example"+listCourseExpertLists.get(position).getLogo());
		viewHolder.title.setText(listCourseExpertLists.get(position).getName());
		// Concatenating with "" turns the price into text; the view count below is converted the
		// same way.
		viewHolder.price.setText(listCourseExpertLists.get(position).getBuyPrice()
				+ "");
		// Area is shown after a fixed "area:" label.
		viewHolder.area.setText("地区："+listCourseExpertLists.get(position).getArea());
		viewHolder.num.setText(listCourseExpertLists.get(position).getViewcount()+"");
		// The listener is replaced on every bind so a recycled row captures its current position;
		// the detail screen receives getId under the extra key "courseId".
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,NetCourseDetailActivity.class);
				intent.putExtra("courseId", listCourseExpertLists.get(position).getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's views, one field per view found in net_course_item.
	 */
	private class ViewHolder {
		ImageView logo;
		TextView title;
		TextView price;
		TextView area;
		TextView time;
		TextView num;
	}
}
