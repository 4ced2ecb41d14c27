/*
 * Shows past search strings, one TextView row per entry, reading the caller's list directly and
 * recycling rows through a ViewHolder stored in each view's tag.
 */
package com.gardevik.app.module.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevik.app.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter
{

	private List<String> listSearchHistory;
	private Context context;

	public SearchHistoryAdapter(Context context,List<String> listSearchHistory )
	{
		this.context = context;
		this.listSearchHistory = listSearchHistory;
	}

	@Override
	public int getCount()
	{
		return listSearchHistory.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listSearchHistory.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Position serves as the id, so ids are not stable if the history list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
	    ViewHolder holder;
	    // Only a new row is inflated and has its text view cached; a recycled row already carries
	    // its holder, so only the text is rebound below.
	    if (convertView == null) {  
	        holder = new ViewHolder();  
	        convertView = LayoutInflater.from(context).inflate(R.layout.search_history_item, null);  
	        holder.historyName = (TextView) convertView.findViewById(R.id.search_history_item);  
	      
	        convertView.setTag(holder);  
	    } else {  
	        holder = (ViewHolder) convertView.getTag();  
	    }  
	    
	    holder.historyName.setText(listSearchHistory.get(position));
	    
	    return convertView;
	}
	
	class ViewHolder {  
		TextView historyName;  
	}  
}
