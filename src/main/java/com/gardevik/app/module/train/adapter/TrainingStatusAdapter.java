/*
 * Shows MyApplication.courseStatusList as a single-choice list. Each row's background shows the
 * entry's isChecked flag, and a tap clears all flags and sets the tapped entry's flag. The
 * selection lives in the shared static list, so the filter code that reads it later sees the
 * choice.
 */
package com.gardevik.app.module.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.CourseStatus;

/*
 * 培训列表 条件筛选课程状态 Adapter
 */
public class TrainingStatusAdapter extends BaseAdapter {

	public Context context;

	public TrainingStatusAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return MyApplication.courseStatusList.size();
	}

	@Override
	public Object getItem(int position) {
		return MyApplication.courseStatusList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemView item = null;
		// Holder pattern: a row is inflated and its TextView cached in the tag only when no
		// recycled row is passed in.
		if (convertView == null) {
			item = new ItemView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gld_training_condition_item, null);
			item.textView = (TextView) convertView
					.findViewById(R.id.training_condition_item_text);
			convertView.setTag(item);
		} else {
			item = (ItemView) convertView.getTag();
		}

		final CourseStatus status = MyApplication.courseStatusList.get(position);
		item.textView.setText("" + status.name);
		if (status.isChecked) {
			item.textView.setBackgroundResource(R.drawable.gld_training_condition_ck2);
		} else {
			item.textView.setBackgroundResource(R.drawable.gld_training_condition_ck1);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap on the entry already checked is ignored. Otherwise the loop first resets
				// every status so that exactly one stays checked, then redraws to update the
				// backgrounds.
				if (!status.isChecked) {
					for (CourseStatus courseStatus : MyApplication.courseStatusList) {
						courseStatus.isChecked = false;
					}
					status.isChecked = true;
					TrainingStatusAdapter.this.notifyDataSetChanged();
				}
			}
		});
 
		return convertView;
	}

	class ItemView {
		TextView textView;
	}
}
