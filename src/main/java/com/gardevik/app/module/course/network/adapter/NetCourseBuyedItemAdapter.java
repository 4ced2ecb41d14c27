/*
 * Binds the purchased-course list to rows showing logo, name, a sell-type/start line, an expiry
 * line and the current price. Tapping a row opens the course detail screen with that course's id.
 * Rows are recycled through a ViewHolder stored as the view tag. The list is held by reference, so
 * the caller's changes appear after the caller refreshes the adapter.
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
import com.gardevik.app.beans.NetCurseAlreadyBuy;
import com.gardevik.app.module.course.network.activity.NetCourseDetailActivity;
import com.gardevik.app.util.FinalBitmap;
import com.gardevik.app.util.StringUtil;

import java.util.List;

/**
 * 网络课程已购买的adapter
 */
public class NetCourseBuyedItemAdapter extends BaseAdapter {
	private Context context;
	private List<NetCurseAlreadyBuy> listNetCourseBuyedItemBeans;

	public NetCourseBuyedItemAdapter(Context context,
			List<NetCurseAlreadyBuy> listNetCourseBuyedItemBeans) {
		this.context = context;
		this.listNetCourseBuyedItemBeans = listNetCourseBuyedItemBeans;
	}

	@Override
	public int getCount() {
		return listNetCourseBuyedItemBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return listNetCourseBuyedItemBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is built only when there is no view to reuse; otherwise the holder saved in
		// the tag avoids repeated findViewById calls.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.net_course_buyed_item, null);
			viewHolder.logo = (ImageView) convertView
					.findViewById(R.id.net_course_item_logo);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.course_item_title);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.course_item_price);
			viewHolder.timeStart = (TextView) convertView
					.findViewById(R.id.course_item_start);
			viewHolder.timeEnd = (TextView) convertView
					.findViewById(R.id.course_item_end);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The bean's logo path is appended to a fixed base address to form the image location.
		FinalBitmap
				.create(context)
				.display(
						viewHolder.logo,
						"http://course-test.example"
								+ listNetCourseBuyedItemBeans.get(position)
										.getLogo());
		viewHolder.title.setText(listNetCourseBuyedItemBeans.get(position)
				.getName());
		// Start-line text is produced by StringUtil.getSellType from the sell type and the live
		// begin time together.
		viewHolder.timeStart.setText(StringUtil.getSellType(listNetCourseBuyedItemBeans.get(position).getSellType(),listNetCourseBuyedItemBeans.get(position).getLiveBeginTime()));
		// Only the first ten characters of the auth time are shown. A shorter value is shown
		// whole, and a missing one as empty.
		String authTime = listNetCourseBuyedItemBeans.get(position).getAuthTime();
		// The trimmed auth time is shown after a fixed "valid until" label.
		viewHolder.timeEnd.setText("有效期至："+
				(authTime == null ? "" : authTime
						.substring(0, Math.min(10, authTime.length()))));
		// Concatenating with "" turns the price into text whatever its numeric type.
		viewHolder.price.setText(listNetCourseBuyedItemBeans.get(position)
				.getCurrentPrice()
				+ "");
		// A fresh listener is attached on every bind so a recycled row opens the course at its
		// current position, not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						NetCourseDetailActivity.class);
				intent.putExtra("courseId", listNetCourseBuyedItemBeans.get(
						position).getCourseId());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches the five row views looked up once per inflated layout.
	 */
	private class ViewHolder {
		ImageView logo;
		TextView title;
		TextView timeStart;
		TextView timeEnd;
		TextView price;
	}
}
