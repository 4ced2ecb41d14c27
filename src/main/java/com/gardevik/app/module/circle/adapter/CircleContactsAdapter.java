/*
 * Shows a contact list with letter section headers. A row shows its Person's word as a header when
 * it starts a new group, judged against the previous row only. Tapping a row opens that person's
 * detail screen with is_sure_send set to true. A long press on a non-official contact sends what
 * 223 with the Person to the Handler.
 */
package com.gardevik.app.module.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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

public class CircleContactsAdapter extends BaseAdapter {
	private Context context;
	public List<Person> list;
	private Handler handler;
	
	public CircleContactsAdapter(Context context,List<Person> list,Handler handler) {
		this.context = context;
		this.list = list==null?new ArrayList<Person>():list;
		this.handler=handler;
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
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder holder = null;
		final Person p = list.get(position);
		if (null == view) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.gld_circle_contacts_item, null);
			holder.alpha = (TextView) view.findViewById(R.id.circle_contacts_item_alpha);
			holder.name = (TextView) view.findViewById(R.id.circle_contacts_item_name);
			holder.head = (ImageView) view.findViewById(R.id.circle_contacts_item_head);
			holder.checked=(ImageView) view.findViewById(R.id.circle_contacts_item_checked);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.name.setText(p.getName());
		
		// Headers rely on the list being ordered by word: a header shows when the previous row is
		// official or has a different word. Words A, A, B show headers on the first and third
		// rows; the first row compares with " ", so it shows its header unless its own word is "
		// ".
		String previewStr,currentStr=p.getWord();
		boolean previewOffical;
		if((position-1)>=0){
			previewStr=list.get(position-1).getWord();
		}else
			previewStr=" ";
		if((position-1)>=0){
			previewOffical=list.get(position-1).isOffical();
		}else{
			previewOffical=false;
		}
		if(previewOffical||!previewStr.equals(currentStr)){
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr);
		}else{
			holder.alpha.setVisibility(View.GONE);
		}
		// Official rows never show a header, though the row after an official one always does.
		if(p.isOffical()){
			holder.alpha.setVisibility(View.GONE);
		}
		view.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,CirclePersonDetailActivity.class);
				intent.putExtra("id", p.getId());
				intent.putExtra("is_sure_send", true);
				context.startActivity(intent);
			}
		});
		// The listener is cleared for official rows because a recycled view may still carry one
		// from a non-official contact.
		if(p.isOffical()){
			view.setOnLongClickListener(null);
		}else{
			view.setOnLongClickListener(new OnLongClickListener(){
				@Override
				public boolean onLongClick(View v) {
					// Returning true stops a click from following the long press.
					handler.obtainMessage(223, p).sendToTarget();
					return true;
				}
			});
		}
		ImgShowUtil him=new ImgShowUtil(p.getHeadUrl(),p.getId(),500);
		him.setCoverDownCompress(holder.head,R.drawable.gld_default_head, 100);
		return view;
	}
	
	/**
	 * Replaces the list, turning null into an empty list, and refreshes the rows.
	 */
	public void notifyDataSetChanged(ArrayList<Person> list) {
		this.list = list==null?new ArrayList<Person>():list;
		this.notifyDataSetChanged();
	}
	
	
	private class ViewHolder {
		TextView alpha;
		TextView name;
		ImageView head;
		ImageView checked;
	}
}
