/*
 * Binds provinces as group rows and their cities as child rows of an expandable list, choosing
 * each child's background from the City's isChecked flag. The check state lives in the Province
 * and City objects, so whoever owns the list sees the same choice. Rows are recycled through a tag
 * holder, and each child's click handler is bound again on every call so it always refers to the
 * city currently shown. A tap changes the flags and calls notifyDataSetChanged, which redraws
 * every visible row with its new background.
 */
package com.gardevik.app.module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.City;
import com.gardevik.app.beans.Province;

import java.util.ArrayList;

/**
 * Provinces with their cities; a tap on a city checks it and unchecks every other city.
 */
public class UserAreasAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Held by reference, not copied; taps change the flags of the caller's own Province and City
	 * objects.
	 */
	private ArrayList<Province> list;

	public UserAreasAdapter(Context context, ArrayList<Province> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).cityList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).citySize();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ItemView item;
		// A recycled row keeps its holder in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			item = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.gld_training_condition_item, null);
			item.textView = (TextView) convertView.findViewById(R.id.training_condition_item_text);
			convertView.setTag(item);
		} else {
			item = (ItemView) convertView.getTag();
		}
		// Captured by the click listener below, so the listener must be set again each time the
		// recycled row shows another city.
		final City city = list.get(groupPosition).cityList.get(childPosition);
		item.textView.setText("" + city.name);
		// ck2 is the checked background and ck1 the unchecked one.
		if (city.isChecked) {
			item.textView.setBackgroundResource(R.drawable.gld_training_condition_ck2);
		} else {
			item.textView.setBackgroundResource(R.drawable.gld_training_condition_ck1);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unchecking every province's cities first keeps only one city checked in the
				// whole list.
				for (Province province : list) {
					province.setCityFalse();
				}
				city.isChecked = true;
				// Redraws all visible rows so the previously checked city loses its checked
				// background.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ItemView item;
		if (convertView == null) {
			item = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.gld_training_condition_gitem, null);
			item.textView = (TextView) convertView.findViewById(R.id.training_condition_item_text);
			convertView.setTag(item);
		} else {
			item = (ItemView) convertView.getTag();
		}
		item.textView.setText("" + list.get(groupPosition).name);
		return convertView;
	}

	/**
	 * Row holder stored in each row's tag; group rows and child rows both use it for their single
	 * text view.
	 */
	class ItemView {
		TextView textView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
