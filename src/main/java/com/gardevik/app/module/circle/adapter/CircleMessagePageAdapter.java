/*
 * Binds each circle push message (a PersonalNews) to a list row showing nickname, content, area
 * and creation time, with a sign-up button and a clickable head image. getView reuses recycled
 * rows through a cached ItemView holder, then wires the two click handlers to the row's item. The
 * sign-up path branches on the application-wide login user. Without one it routes to the login
 * screen; with one it stores the item's course in application state before opening the sign-up
 * screen. Paging reports the page list's next flag and a default of "1".
 */
package com.gardevik.app.module.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.PersonalNews;
import com.gardevik.app.module.circle.activity.CirclePersonDetailActivity;
import com.gardevik.app.module.train.activity.TrainingActivity;
import com.gardevik.app.module.train.activity.TrainingSignUp;
import com.gardevik.app.module.user.activity.LoginActivity;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.imgtools.ImgShowUtil;

/**
 * 圈子消息推送页页面适配器
 */
public class CircleMessagePageAdapter extends PageListAdapter<PersonalNews> {
	public CircleMessagePageAdapter(Context context, PageList<PersonalNews> pageList) {
		super(context, pageList);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemView itemView;
		
		// Rows are inflated once and their child views cached in the tag, so a recycled
		// convertView skips all findViewById lookups.
		if(convertView==null){
			itemView=new ItemView();
			convertView=LayoutInflater.from(context).inflate(R.layout.gld_circle_message_item, null);
			itemView.nameTx=(TextView) convertView.findViewById(R.id.circle_message_item_nameTx);
			itemView.cityTx=(TextView) convertView.findViewById(R.id.circle_message_item_cityTx);
			itemView.head=(ImageView) convertView.findViewById(R.id.circle_message_item_head);
			itemView.contentTx=(TextView) convertView.findViewById(R.id.circle_message_item_contentTx);
			itemView.signUpBtn=(Button) convertView.findViewById(R.id.circle_message_item_signUpBtn);
			itemView.createTiem = (TextView) convertView.findViewById(R.id.circle_message_created_at);
			
			convertView.setTag(itemView);
		}else{
			itemView=(ItemView) convertView.getTag();
		}
		
		final PersonalNews personalNews=get(position);
		
		// Prefixing with an empty string turns each value into text, so a null field shows as
		// "null" rather than failing.
		itemView.nameTx.setText(""+personalNews.getNickname());
		itemView.contentTx.setText(""+personalNews.getContent());
		itemView.cityTx.setText(""+personalNews.getArea());
		itemView.createTiem.setText(""+personalNews.getCreated_at());
		itemView.signUpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login state is checked at click time, not bind time, so a login that happens
				// after the row was drawn is honoured.
				if(MyApplication.loginUser == null){
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, LoginActivity.class); 
					intent.putExtra("jumpClass", TrainingActivity.class);
					intent.putExtra("clear", true);
					context.startActivity(intent);
				} else {
					// The course is placed in shared application state before the sign-up activity
					// starts, since only the class-type extra travels in the intent.
					MyApplication.setSignUpCourse(personalNews.getCourse());
					Intent intent = new Intent(context, TrainingSignUp.class); 
					intent.putExtra("sign_up_class_type", "0");
					context.startActivity(intent);
				}
			}
		});
		itemView.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳到个人详情页
				Intent intent=new Intent(context, CirclePersonDetailActivity.class);
				intent.putExtra("id", personalNews.getFriendId());
				context.startActivity(intent);
				
			}
		});
		new ImgShowUtil(personalNews.getHeadUrl(), personalNews.getFriendId(), 500).setCoverDownCompress(itemView.head,R.drawable.gld_default_head,100);
		return convertView;
	}
	
	class ItemView{
		TextView nameTx,cityTx;
		Button signUpBtn;
		ImageView head;
		TextView contentTx;
		TextView createTiem;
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
