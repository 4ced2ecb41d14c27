/*
 * Adapter for an area grid. It shows each String of the given list as one centered TextView,
 * reusing views the grid hands back. It reads the list live and keeps no copy, so changes to that
 * list appear once the grid redraws.
 */
package com.gardevik.app.module.answer.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Grid adapter of the area popup: one cell of text per area name.
 */
public class SearchAreaSelectAdapter extends BaseAdapter
{

	private List<String> listAreas;
	private Activity context;

	public SearchAreaSelectAdapter(Activity context,List<String> listAreas)
	{
		this.context = context;
		this.listAreas = listAreas;
	}

	@Override
	public int getCount()
	{
		// The list must not be null; a null list throws here as soon as the grid asks for its
		// size.
		return listAreas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listAreas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids are stable only while the list order is.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The cast holds because the only views this adapter creates are TextViews, so any
		// recycled convertView is one of its own.
		TextView areaName = (TextView) convertView;
		if (areaName == null) {
			areaName = new TextView(context);
			// Gravity and padding are set only for a new view; a recycled view already has them.
			areaName.setGravity(Gravity.CENTER);
			// 20 is in pixels, not dp, so the cell height varies with screen density.
			areaName.setPadding(0, 20, 0, 20);
		}
		// Set on every call, because a recycled view still shows the text of its previous
		// position.
		areaName.setText(listAreas.get(position));
		return areaName;
	}
}
