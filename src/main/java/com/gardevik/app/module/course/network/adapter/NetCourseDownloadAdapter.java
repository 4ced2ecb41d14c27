/*
 * Lists catalog entries on the download page, each with a sequence number and an icon column. The
 * icon shows a lock for entries with isfree 2 in a course whose isIsok is false, and a download
 * marker for entries whose position is in listSelectIndex. Otherwise the icon is hidden. The
 * selection list is the caller's own, so selections it changes appear after a refresh. Rows are
 * recycled through a ViewHolder kept as the view tag.
 */
package com.gardevik.app.module.course.network.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseCatalogBean;
import com.gardevik.app.beans.NetCourseDetailBean;

import java.util.List;

/**
 * 网络课程下载页面adapter
 */
public class NetCourseDownloadAdapter extends BaseAdapter {
	private Context context;
	private List<NetCourseCatalogBean> listNetCourseCatalogBean;
	/**
	 * Holds row positions. contains(position) boxes the int and compares by value.
	 */
	private List<Integer> listSelectIndex; //当前选中的
	private NetCourseDetailBean netCourseDetailBean;
	
	public NetCourseDownloadAdapter(Context context,NetCourseDetailBean netCourseDetailBean,List<NetCourseCatalogBean> listNetCourseCatalogBean,List<Integer> listSelectIndex) {
		this.context = context;
		this.netCourseDetailBean=netCourseDetailBean;
		this.listNetCourseCatalogBean = listNetCourseCatalogBean;
		this.listSelectIndex=listSelectIndex;
	}

	@Override
	public int getCount() {
		return listNetCourseCatalogBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listNetCourseCatalogBean.get(position);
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
			convertView=LayoutInflater.from(context).inflate(R.layout.item_netcourse_download, null);
			viewHolder.name=(TextView)convertView.findViewById(R.id.netcourse_download_item);
			viewHolder.index=(TextView)convertView.findViewById(R.id.netcourse_download_index);
			viewHolder.download_icon=(ImageView)convertView.findViewById(R.id.netcourse_download_icon);
		
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.name.setText(listNetCourseCatalogBean.get(position).getVideoName());
		// Pads single digits: positions 0 to 8 show "01" to "09", and position 9 shows "10".
		if(position<9){
			viewHolder.index.setText("0"+(position+1));
		}else{
			viewHolder.index.setText((position+1)+"");
		}
		
		// The lock wins over selection, so a locked entry never shows the download marker even if
		// its position was selected.
		if(listNetCourseCatalogBean.get(position).getIsfree()==2 && !netCourseDetailBean.isIsok()) {
			viewHolder.download_icon.setVisibility(View.VISIBLE);
			viewHolder.download_icon.setBackgroundResource(R.drawable.gld_netcourse_item_lock_icon);
		}else{
			if(listSelectIndex.contains(position)){
				viewHolder.download_icon.setVisibility(View.VISIBLE);
				viewHolder.download_icon.setBackgroundResource(R.drawable.downlaod_icon_small);
			}else{
				// Hidden explicitly because a recycled row may still show the icon from its last
				// binding.
				viewHolder.download_icon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	class ViewHolder{
		TextView name;
		ImageView download_icon;
		TextView index;
	}

}
