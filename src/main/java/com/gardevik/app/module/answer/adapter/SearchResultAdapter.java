/*
 * Lists answer search results, binding each result's title, content and up-count text into a
 * recycled row and opening AnswerDetails with the result's id when a row is tapped. Rows keep
 * their three text views in a ViewHolder tag, so inflation and lookup happen once per row view.
 * Text, click listener and padding are reapplied on every getView call.
 */
package com.gardevik.app.module.answer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.AnswerSeachResult;
import com.gardevik.app.module.answer.activity.AnswerDetails;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter
{

	private List<AnswerSeachResult> listAnswerSeachResults;
	private Activity context;

	public SearchResultAdapter(Activity context,List<AnswerSeachResult> listAnswerSeachResults )
	{
		this.context = context;
		this.listAnswerSeachResults = listAnswerSeachResults;
	}

	@Override
	public int getCount()
	{
		return listAnswerSeachResults.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listAnswerSeachResults.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
	    ViewHolder holder;
	    // New rows are inflated without a parent, then their three text views are cached in the
	    // holder.
	    if (convertView == null) {  
	    	holder = new ViewHolder();   
	    	convertView = LayoutInflater.from(context).inflate(R.layout.search_result_item, null);	    	
	    	holder.title = (TextView) convertView.findViewById(R.id.search_result_title);
	        holder.content = (TextView) convertView.findViewById(R.id.search_result_content);          
	        holder.praise = (TextView) convertView.findViewById(R.id.search_result_praise);
	    	convertView.setTag(holder);  
	    } else {  
	    	holder = (ViewHolder) convertView.getTag();  
	    }  
	    
	    holder.title.setText(listAnswerSeachResults.get(position).getTitle());
	    // The praise view shows whatever getUp returns for this result.
	    holder.praise.setText(listAnswerSeachResults.get(position).getUp());
	    holder.content.setText(listAnswerSeachResults.get(position).getContent());
	    
	    final int index = position;
	    // The listener is reassigned on each bind so a reused row opens the result now at this
	    // position.
	    convertView.setOnClickListener(new View.OnClickListener()
	    {

	    	@Override
	    	public void onClick(View v)
	    	{
	    		Intent intent = new Intent(context,AnswerDetails.class);
				intent.putExtra("id", listAnswerSeachResults.get(index).getId());
				context.startActivity(intent);				
	    	}
	    });
		
	    // setPadding replaces all four paddings on every bind, giving 0 left and right and 15
	    // pixels top and bottom whatever the layout set.
	    convertView.setPadding(0, 15, 0, 15);
		return convertView;
	}
	
	private class ViewHolder {  
		TextView title;  
	    TextView content;  
	    TextView praise;
	}  
}
