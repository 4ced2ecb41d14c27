/*
 * Lists a course's catalog entries and styles each row by whether it can be watched and whether it
 * is the one playing. A row counts as watchable when its isfree value is 1 or the course bean's
 * isIsok is true. Among watchable rows, the one matching the play index gets a blue icon, blue
 * text and a white background, and the rest are drawn in gray. Rows with isfree 2 in a course that
 * is not watchable get a lock icon and muted text. Rows are recycled through a ViewHolder kept as
 * the view tag.
 */
package com.gardevik.app.module.course.network.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseCatalogBean;
import com.gardevik.app.beans.NetCourseDetailBean;

import java.util.List;

/**
 * 网络课程目录adapter
 */
public class NetCourseCatalogFragmentAdapter extends BaseAdapter {
	private Context context;
	private List<NetCourseCatalogBean> listNetCourseCatalogBeans;
	private NetCourseDetailBean netCourseDetailBean;
	/**
	 * -1 matches no position, so no row is highlighted until setPlayIndex is called.
	 */
	private int index=-1;//当前播放的index
	public NetCourseCatalogFragmentAdapter(Context context,NetCourseDetailBean netCourseDetailBean,List<NetCourseCatalogBean> listNetCourseCatalogBeans) {
		this.context = context;
		this.netCourseDetailBean=netCourseDetailBean;
		this.listNetCourseCatalogBeans = listNetCourseCatalogBeans;
	}
	/**
	 * Only stores the index; the caller must refresh the list for the highlight to move.
	 */
	public void setPlayIndex(int index){
		this.index=index;
	}
	public int getPlayIndex(){
		return index;
	}
	@Override
	public int getCount() {
		return listNetCourseCatalogBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return listNetCourseCatalogBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_netcourse_catalog, null);
			viewHolder.icon=(ImageView)convertView.findViewById(R.id.netcourse_catalog_icon);
			viewHolder.catalogName=(TextView)convertView.findViewById(R.id.netcourse_catalog_item);
			viewHolder.ll_main=(LinearLayout)convertView.findViewById(R.id.netcourse_catalog_item_main);

			convertView.setTag(viewHolder);
		}
		else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.catalogName.setText(listNetCourseCatalogBeans.get(position).getVideoName());
		// Either condition unlocks the row, so free entries stay playable even when the course
		// itself is not.
		if(listNetCourseCatalogBeans.get(position).getIsfree()==1 || netCourseDetailBean.isIsok()){//免费或者课程可观看
			// Example: after setPlayIndex(3), only the fourth row gets the blue style.
			if(position==index){
				viewHolder.icon.setBackgroundResource(R.drawable.gld_netcourse_item_blue_icon);
				viewHolder.catalogName.setTextColor(context.getResources().getColor(R.color.default_blue_txt));
				viewHolder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.white));
			}else{
				viewHolder.icon.setBackgroundResource(R.drawable.gld_netcourse_item_hui_icon);
				viewHolder.catalogName.setTextColor(context.getResources().getColor(R.color.color6d));
				viewHolder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.default_bg));
			}
		}else{
			// The lock style is applied only for isfree 2; this branch sets nothing for other
			// values.
			if(listNetCourseCatalogBeans.get(position).getIsfree()==2){
				viewHolder.icon.setBackgroundResource(R.drawable.gld_netcourse_item_lock_icon);
				viewHolder.catalogName.setTextColor(context.getResources().getColor(R.color.colora7));
				viewHolder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.default_bg));
			}
		}
		return convertView;
	}
	
	/**
	 * Holds the icon, name and container views looked up once per inflated row.
	 */
	class ViewHolder{
		ImageView icon;
		TextView catalogName;
		LinearLayout ll_main;
	}

}
