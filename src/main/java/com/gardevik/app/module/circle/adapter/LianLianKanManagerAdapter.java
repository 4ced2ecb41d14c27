/*
 * Lists downloaded file names with ".pdf" removed for display. Each row gets one of two icons,
 * depending on whether its full file name is in listSelectIndex. setListSelectIndex swaps that
 * list by reference and does not redraw, so notifyDataSetChanged must be called afterwards for the
 * icons to change.
 */
package com.gardevik.app.module.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;

import java.util.ArrayList;
import java.util.List;

public class LianLianKanManagerAdapter extends BaseAdapter {

	private List<String> listFileNames = new ArrayList<String>();
	/**
	 * Holds full file names, including ".pdf", because getView compares it against entries of
	 * listFileNames.
	 */
	private List<String> listSelectIndex = new ArrayList<String>();
	private Context context;

	public LianLianKanManagerAdapter(Context context, List<String> listFileNames) {
		this.context = context;
		this.listFileNames = listFileNames;
	}
	
	public void setListSelectIndex(List<String> listSelectIndex) {
		this.listSelectIndex = listSelectIndex;
	}

	@Override
	public int getCount() {
		return listFileNames.size();
	}

	@Override
	public Object getItem(int position) {
		return listFileNames.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_llk_manager, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_downlaod_delete_item);
			holder.name = (TextView) convertView.findViewById(R.id.tv_child_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// replace removes every ".pdf" in the name, not just a trailing one. For example, "a.pdf"
		// shows as "a".
		holder.name.setText(listFileNames.get(position).replace(".pdf", ""));
		// Both branches set the background, so a recycled row never keeps the icon of its earlier
		// position.
		if (listSelectIndex.contains(listFileNames.get(position))) {
			holder.icon.setBackgroundResource(R.drawable.netcourse_delete_icon);
		} else {
			holder.icon.setBackgroundResource(R.drawable.netcourse_downlaod_delete_item_icon);
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView icon;
		private TextView name;
	}
}
