/*
 * Lists people from a search, each row showing the name and avatar while the distance and
 * last-time views stay hidden. Tapping a row opens the person detail screen with that person's id.
 * A null list is swapped for an empty one in the constructor and in
 * notifyDataSetChanged(ArrayList), so getCount never reads null.
 */
package com.gardevik.app.module.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.Person;
import com.gardevik.app.module.circle.activity.CirclePersonDetailActivity;

import frame.imgtools.ImgShowUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleSearchAdapter extends BaseAdapter {
	private Context context;
	private List<Person> list;

	public CircleSearchAdapter(Context context, List<Person> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem item;
		if (convertView == null) {
			item = new ViewItem();
			convertView = LayoutInflater.from(context).inflate(R.layout.gld_circle_nearby_item, null);
			item.head = (ImageView) convertView.findViewById(R.id.cicle_nearby_item_head);
			item.name = (TextView) convertView.findViewById(R.id.cicle_nearby_item_name);
			item.distance = (TextView) convertView.findViewById(R.id.cicle_nearby_item_distance);
			// Distance is hidden once, at inflate. The setText below still fills it, but it is
			// never seen.
			item.distance.setVisibility(View.GONE);
			convertView.setTag(item);
		} else {
			item = (ViewItem) convertView.getTag();
		}

		final Person person = list.get(position);
		// The "" + concatenation turns a null name into the text "null" instead of throwing.
		item.name.setText("" + person.getName());
		item.distance.setText("" + person.getDistance());
		// The last-time view is looked up on every bind because the holder has no field for it.
		convertView.findViewById(R.id.cicle_nearby_item_lasttime).setVisibility(View.GONE);

		// The listener is rebound on each call, so a recycled row opens the person it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 个人详细界面
				Intent it = new Intent(context, CirclePersonDetailActivity.class);
				it.putExtra("id", person.getId());
				context.startActivity(it);
			}
		});

		// The avatar load starts on each bind. It passes the head URL and person id, and falls
		// back to the default head drawable.
		new ImgShowUtil(person.getHeadUrl(), person.getId(), 500)
				.setCoverDownCompress(item.head, R.drawable.gld_default_head, 100);
		return convertView;
	}

	/**
	 * Replaces the list, then calls the inherited no-argument notifyDataSetChanged to redraw.
	 */
	public void notifyDataSetChanged(ArrayList<Person> list) {
		this.list = list == null ? new ArrayList<Person>() : list;
		notifyDataSetChanged();
	}

	class ViewItem {
		ImageView head;
		TextView name, distance;
	}
}
