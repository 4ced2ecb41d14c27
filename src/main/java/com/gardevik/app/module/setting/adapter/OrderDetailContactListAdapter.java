/*
 * Shows a list of contacts, each row with a name and phone, and highlights at most one chosen row.
 * The caller passes the list to the constructor and marks a row with setSelectItem. That choice
 * shows up the next time the list view calls getView. Rows reuse their inflated views through a
 * ViewHolder kept in the view's tag.
 */
package com.gardevik.app.module.setting.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.LockContactBeans;

import java.util.List;

public class OrderDetailContactListAdapter extends BaseAdapter{
	
	private Activity activity;
	private List<LockContactBeans> listLockContactBeans;
	
	public OrderDetailContactListAdapter(Activity activity, List<LockContactBeans> listLockContactBeans){
		this.activity = activity;
		this.listLockContactBeans = listLockContactBeans;
	}
	/**
	 * -1 matches no row position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectPosition = -1;
	/**
	 * Only stores the index. The rows change when getView next runs, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelectItem(int selectPosition){
		this.selectPosition = selectPosition;
	}
	@Override
	public int getCount() {
		return listLockContactBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return listLockContactBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.gld_order_contact_item, null);
			viewHolder.root = (RelativeLayout) convertView.findViewById(R.id.order_contact_root);
			viewHolder.name = (TextView) convertView.findViewById(R.id.order_contact_name);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.order_contact_phone);
			viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.order_contact_select);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(listLockContactBeans.get(position).getName());
		viewHolder.phone.setText(listLockContactBeans.get(position).getPhone());
		// Both branches set the root background and the icon, because a recycled view may still
		// carry the highlight of the row it showed before.
		if(position == selectPosition){
			viewHolder.root.setBackgroundResource(R.drawable.gld_lock_contact_select);
			viewHolder.selectIcon.setBackgroundResource(R.drawable.gld_order_contact_select);
		}else{
			viewHolder.root.setBackgroundColor(activity.getResources().getColor(R.color.white));
			viewHolder.selectIcon.setBackgroundResource(R.drawable.gld_order_contact_nolselect);
		}
		return convertView;
	}
	class ViewHolder{
		RelativeLayout root;
		TextView name;
		TextView phone;
		ImageView selectIcon;
	}

}
