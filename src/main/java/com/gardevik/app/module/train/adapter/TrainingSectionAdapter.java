/*
 * Shows one numbered cell per entry in listSectionUrl, numbering from 1. The cell at
 * currentPalyItem gets a highlight color and all others get the default background. The URLs
 * themselves are never displayed; only their count and positions matter.
 */
package com.gardevik.app.module.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevik.app.R;

import java.util.ArrayList;

public class TrainingSectionAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> listSectionUrl;
	/**
	 * Defaults to 0, so the first cell is highlighted until setCurrentPalyItem is called. The
	 * setter does not redraw, so notifyDataSetChanged must follow it.
	 */
	private int currentPalyItem;

	public TrainingSectionAdapter(Context context,
			ArrayList<String> listSectionUrl) {
		this.context = context;
		this.listSectionUrl = listSectionUrl;
	}

	public void setCurrentPalyItem(int currentPalyItem) {
		this.currentPalyItem = currentPalyItem;
	}

	@Override
	public int getCount() {
		return listSectionUrl.size();
	}

	@Override
	public Object getItem(int position) {
		return listSectionUrl.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.training_section_item, null);
			holder.section = (TextView) convertView
					.findViewById(R.id.btn_tection_item);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Adds one to the position, then converts it to text: position 0 shows "1".
		holder.section.setText(position + 1 + "");
		// An unfocusable cell leaves clicks to the containing list's item click handling.
		holder.section.setFocusable(false);
		if (position == currentPalyItem) {
			holder.section.setBackgroundColor(context.getResources()
					.getColor(R.color.colorc6));

		} else {
			holder.section.setBackgroundColor(context.getResources().getColor(
					R.color.default_bg));
		}
		return convertView;
	}

	class ViewHolder {
		TextView section;
	}

}
