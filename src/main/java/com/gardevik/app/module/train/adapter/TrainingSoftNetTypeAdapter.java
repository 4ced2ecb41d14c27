/*
 * Renders MyApplication.softTypeNetList as single-choice rows on a checked or unchecked
 * background. Each row shows its SoftType name, or an empty string when the name is null. A tap on
 * an unchecked entry clears isChecked across the whole shared list, checks the tapped entry and
 * redraws. The state lives on the static list, so it outlives this adapter.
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
import com.gardevik.app.beans.SoftType;

public class TrainingSoftNetTypeAdapter extends BaseAdapter {

	public Context context;

	public TrainingSoftNetTypeAdapter(Context context) {
		super();
		this.context = context;
	}


	@Override
	public int getCount() {

		return MyApplication.softTypeNetList.size();
	}

	@Override
	public Object getItem(int position) {

		return MyApplication.softTypeNetList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView item = null;
		// Inflates only when no recycled view is supplied; the ItemView tag carries the TextView
		// between binds.
		if (convertView == null) {
			item = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.gld_training_condition_item, null);
			item.textView = (TextView) convertView.findViewById(R.id.training_condition_item_text);
			convertView.setTag(item);
		} else {
			item = (ItemView) convertView.getTag();
		}
		final SoftType softType = MyApplication.softTypeNetList.get(position);
		String name = "";
		if (softType.name != null) {
			name = softType.name;
		}
		item.textView.setText(name);
		if (softType.isChecked) {
			item.textView.setBackgroundResource(R.drawable.gld_training_condition_ck2);
		} else {
			item.textView.setBackgroundResource(R.drawable.gld_training_condition_ck1);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the checked entry does nothing, so once something is chosen the list
				// never returns to having nothing selected.
				if (!softType.isChecked) {
					for (SoftType object : MyApplication.softTypeNetList) {
						object.isChecked = false;
					}
					softType.isChecked = true;
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	class ItemView {
		TextView textView;
	}

}
