/*
 * Offers a single-choice list of year strings, built once in the constructor from the current
 * calendar year down to 1970. Selection works the same way as in the job list: a row click or
 * setCheck sets ckP, and the redraw shows the image on that row only.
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

import com.gardevik.app.R;

import java.util.ArrayList;
import java.util.Calendar;

public class UserJobYearAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Index of the chosen year row, or -1 when none is chosen. Callers read it directly.
	 */
	public int ckP = -1;
	public ArrayList<String> yearList = new ArrayList<String>();
	public UserJobYearAdapter(Context context) {
		super();
		this.context = context;
		yearList.clear();
		Calendar c = Calendar.getInstance();
		int year =  c.get(Calendar.YEAR);
		// The list runs newest first and includes 1970. For a current year Y it holds Y - 1969
		// entries, with Y at index 0.
		for(int i=year;i>=1970;i--){
			yearList.add(""+i);
		}
	}
	@Override
	public int getCount() {
		return yearList.size();
	}

	@Override
	public Object getItem(int position) {
		return yearList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemView iv;
		// A new view is inflated only when none is recycled. Its children are then cached in the
		// tag so later binds skip findViewById.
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
		// The listener is rebound each time because a reused row may show another year, and pos
		// holds this one.
		iv.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ckP = pos;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	/**
	 * The argument is compared against the year strings, for example "1999". The first match sets
	 * ckP, and with no match the old selection stays.
	 */
	public void setCheck(String job){
		for(int i=0;i<yearList.size();i++){
			if(yearList.get(i).equals(job)){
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
