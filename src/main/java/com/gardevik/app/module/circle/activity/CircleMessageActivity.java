/*
 * Shows a summary of the latest official message above the user's personal messages, which appear
 * in a CircleMessageFragment. onCreate attaches the fragment and requests page "1" of userMessage
 * with callback id 515. successHC wraps the personal page list in a CircleMessagePageAdapter,
 * passes it to fragment.init and fills the official summary. Tapping the summary opens
 * CircleMessageOfficialListActivity.
 */
package com.gardevik.app.module.circle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.MyMessage;
import com.gardevik.app.beans.OfficialNews;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.adapter.CircleMessagePageAdapter;
import com.gardevik.app.module.circle.fragment.CircleMessageFragment;

import frame.http.bean.HttpResultBean;
import frame.imgtools.ImgShowUtil;
import frame.listener.FinishOnClickListener;

import org.json.JSONObject;

public class CircleMessageActivity extends BaseActivity {

	private TextView titleTx,contentTx,unreadCount;
	private LinearLayout officialNewsly;
	private CircleMessageFragment fragment;
	private ImageView img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_message);
		TopDefaultView topView=new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "官方消息");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		titleTx=(TextView)findViewById(R.id.circle_message_officialNews_nameTx);
		unreadCount=(TextView)findViewById(R.id.circle_message_official_unreadcount);
		contentTx=(TextView)findViewById(R.id.circle_message_officialNews_contentTx);
		img=(ImageView)findViewById(R.id.circle_message_officialNews_img);
		officialNewsly=(LinearLayout)findViewById(R.id.circle_message_officialNewsly);
		officialNewsly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump(CircleMessageOfficialListActivity.class);
			}
		});
		// Kept in a field, so successHC can pass the adapter to this same instance.
		fragment=new CircleMessageFragment();
		FragmentManager fm=getSupportFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		ft.replace(R.id.circle_message_listviewRl, fragment);
		ft.commit();
		showMyProgressDialog("userMessage");
		HttpInterface.userMessage(MyApplication.loginUser.getId(),"1").connect(getThis(), 515,"userMessage");
	}
	
	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		// The dialog is dismissed for every reply, but only id 515 is parsed.
		dismissDialog();
		JSONObject json=result.getJSONObject();
		if(callBackID==515){
			MyMessage myMessage=JsonUtil.jsonToMyMessage(json);
			CircleMessagePageAdapter adapter=new CircleMessagePageAdapter(getThis(), myMessage.getPersonalNewsPageList());
			fragment.init(adapter);
			setOfficeNews(myMessage.getOfficialNews());
		}
	}
	/**
	 * Fills the title and description from news. The unread badge uses redDot's official count and
	 * is hidden when redDot is missing or the count is zero. The picture loads into img through
	 * ImgShowUtil, which is given the news id as well.
	 */
	private void setOfficeNews(OfficialNews news){
		setText(titleTx, news.getTitle());
		setText(contentTx, news.getDesc());
		if(MyApplication.redDot!=null&&MyApplication.redDot.getOfficial_infos_count()>0){
			unreadCount.setVisibility(View.VISIBLE);
			setText(unreadCount, ""+MyApplication.redDot.getOfficial_infos_count());
		}else{
			unreadCount.setVisibility(View.GONE);
		}
		
		new ImgShowUtil(news.getPic(),news.getId()).setCoverDownCompress(img,200);
	}
}
