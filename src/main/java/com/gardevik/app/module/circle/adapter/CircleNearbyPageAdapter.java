/*
 * Fills each row of the nearby-people list from a Person: name, distance, an optional customer
 * line, an optional last-position time and a rounded head image. Because rows are recycled through
 * the ViewItem tag, both optional lines are explicitly shown or hidden on every bind. A row click
 * opens the person detail screen, adding the customer's real name, unit and phone only when the
 * person is a contact.
 */
package com.gardevik.app.module.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.Person;
import com.gardevik.app.module.circle.activity.CirclePersonDetailActivity;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.imgtools.ImgRoundShowUtil;

/**
 * 寻找附近的人
 */
public class CircleNearbyPageAdapter extends PageListAdapter<Person> {
	
	public CircleNearbyPageAdapter(Context context, PageList<Person> pageList) {
		super(context, pageList);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem viewItem;
		
		if(convertView==null){
			viewItem=new ViewItem();
			convertView=LayoutInflater.from(context).inflate(R.layout.gld_circle_nearby_item, null);
			viewItem.head=(ImageView) convertView.findViewById(R.id.cicle_nearby_item_head);
			viewItem.name=(TextView) convertView.findViewById(R.id.cicle_nearby_item_name);
			viewItem.distance=(TextView) convertView.findViewById(R.id.cicle_nearby_item_distance);
			viewItem.rea=(TextView) convertView.findViewById(R.id.cicle_nearby_item_rea);
			viewItem.lasttime=(TextView) convertView.findViewById(R.id.cicle_nearby_item_lasttime);

			convertView.setTag(viewItem);
		}else{
			viewItem=(ViewItem) convertView.getTag();
		}
		
		final Person person=get(position);
		viewItem.name.setText(person.getName()+"");
		
		viewItem.distance.setText(person.getDistance()+"");
		// Only an is_contact value of exactly 1 counts as a customer. Any other value hides the
		// line, so a recycled row never keeps a previous customer's name.
		if(person.getIs_contact() == 1) {
			viewItem.rea.setVisibility(View.VISIBLE);
			viewItem.rea.setText("(您的客户：" + person.getReal_name() + ")");
		}else {
			viewItem.rea.setVisibility(View.GONE);
		}
		
		// Both null and empty times hide the line instead of leaving a blank gap.
		if(person.getLast_position_time() != null && !"".equals(person.getLast_position_time())) {
			viewItem.lasttime.setVisibility(View.VISIBLE);
			viewItem.lasttime.setText(person.getLast_position_time());
		}else {
			viewItem.lasttime.setVisibility(View.GONE);
		}
		
		// 点击事件
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, CirclePersonDetailActivity.class);
				intent.putExtra("id", person.getId());
				intent.putExtra("dis", true);
				intent.putExtra("is_contact", person.getIs_contact());
				// The contact fields are added under the same is_contact == 1 rule as the visible
				// customer line, so the detail screen receives them exactly when the row displays
				// one.
				if(person.getIs_contact() == 1) {
					intent.putExtra("realName", person.getReal_name());
					intent.putExtra("realUnit", person.getAccount_name());
					intent.putExtra("realPhone", person.getPhone());
				}
				context.startActivity(intent);
			}
		});
		
		//显示头像
		new ImgRoundShowUtil(person.getHeadUrl(), person.getId()).setCoverDownCompress(viewItem.head,R.drawable.gld_default_head,100);
		return convertView;
	}
	class ViewItem{
		ImageView head;
		TextView name,distance,rea,lasttime;
	}

	@Override
	public String getPageFlag() {
		return getPageList().nextPageFlag;
	}

	@Override
	public String getDefaulePageFlag() {
		return "1";
	}
}
