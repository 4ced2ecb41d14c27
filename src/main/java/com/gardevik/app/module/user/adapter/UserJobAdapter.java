/*
 * Drives a single-choice list over the shared MyApplication.JOB array, with each row showing one
 * entry and an image that is visible only on the chosen row. A row click or setCheck updates ckP,
 * and notifyDataSetChanged makes getView redraw every visible row against that index.
 */
package com.gardevik.app.module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;

public class UserJobAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Index of the row whose image is shown. -1 means none, and it stays public so callers can
	 * read the choice back.
	 */
	public int ckP = -1;
	public UserJobAdapter(Context context) {
		super();
		this.context = context;
	}
	@Override
	public int getCount() {
		return MyApplication.JOB.length;
	}

	@Override
	public Object getItem(int position) {
		return MyApplication.JOB[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemView iv;
		// Rows are recycled, so a view is inflated and its children cached in an ItemView tag only
		// when no old view is passed in.
		if (convertView == null) {
			iv = new ItemView();
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gld_user_detail_job_item, null);
			
			iv.nameTx=(TextView)convertView.findViewById(R.id.user_detail_job_nameTx);
			
			iv.img=(ImageView)convertView.findViewById(R.id.user_detail_job_img);
			iv.rl = (RelativeLayout)convertView.findViewById(R.id.user_detail_job_itemRl);
			convertView.setTag(iv);
		} else {
			iv = (ItemView) convertView.getTag();
		}
		final int pos = position;
		iv.nameTx.setText(getItem(position)+"");
		
		if(position==ckP){
			iv.img.setVisibility(View.VISIBLE);
		}else{
			iv.img.setVisibility(View.GONE);
		}
		// The listener is reset on every bind because a recycled row may now stand for another
		// position, which pos captures.
		iv.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ckP = pos;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	public void setCheck(String job){
		// The first exact match wins. With no match, ckP keeps its previous value.
		for(int i=0;i<MyApplication.JOB.length;i++){
			if(MyApplication.JOB[i].equals(job)){
				ckP = i;
				break;
			}
		}
	}
	
	class ItemView {
		TextView nameTx;
		ImageView img;
		RelativeLayout rl;
	}
}
