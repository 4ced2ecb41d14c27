/*
 * Shows a checkable list of people, each with a name, a head image and a letter header. A tap
 * flips the person's checked flag and redraws the list, so the selection lives in the Person
 * objects of the public list. A header appears only where a person's word differs from the
 * previous person's, so rows group under one header only when the list is ordered by word.
 * notifyDataSetChanged(ArrayList) swaps in a new list.
 */
package com.gardevik.app.module.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.Person;

import frame.imgtools.ImgShowUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseInviteAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor and notifyDataSetChanged(ArrayList) both turn null into an empty list, so
	 * getCount returns 0 rather than failing.
	 */
	public List<Person> list;
	
	public CourseInviteAdapter(Context context, List<Person> list){
		super();
		this.context = context;
		this.list = list == null ? new ArrayList<Person>() : list; 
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
		// The position doubles as the id, so an id does not stay with a person when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gld_circle_contacts_item, null); 
			holder.alpha = (TextView) convertView.findViewById(R.id.circle_contacts_item_alpha);
			holder.name = (TextView) convertView.findViewById(R.id.circle_contacts_item_name);
			holder.head = (ImageView) convertView.findViewById(R.id.circle_contacts_item_head);
			holder.checked = (ImageView) convertView.findViewById(R.id.circle_contacts_item_checked);
			// The check mark is made visible once, at inflate time; each bind only changes its
			// background.
			holder.checked.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Person p = list.get(position);
		holder.name.setText(p.getName());
		String current_str = p.getWord();      
		String previewStr;
		// The first row compares against " ", so it gets a header unless its word is " ". Example:
		// words A, A, B show headers at rows 0 and 2 only.
		if((position - 1) >= 0){
			previewStr = list.get(position - 1).getWord();
		}else{
			previewStr = " ";
		}
		if (!previewStr.equals(current_str)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(current_str);
		} else {
			holder.alpha.setVisibility(View.GONE);
		}
		if (p.isChecked()) {
			holder.checked.setBackgroundResource(R.drawable.gld_course_invite_checked2);
		} else {
			holder.checked.setBackgroundResource(R.drawable.gld_course_invite_checked1);
		}
		// The toggle writes to the Person itself, then the full redraw applies the new check
		// background.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				p.setChecked(!p.isChecked());
				notifyDataSetChanged();
			}
		});
		// Loads the head image from the person's URL and id into the head view, with
		// gld_default_head passed as the default.
		new ImgShowUtil(p.getHeadUrl(), p.getId(), 500).
			setCoverDownCompress(holder.head, R.drawable.gld_default_head, 100);
		return convertView;
	}
	
	public void notifyDataSetChanged(ArrayList<Person> list) {
		this.list = list == null ? new ArrayList<Person>() : list;
		this.notifyDataSetChanged();
	}


	private class ViewHolder{
		TextView alpha;
		ImageView head;
		TextView name;
		ImageView checked;
	}
	
}
