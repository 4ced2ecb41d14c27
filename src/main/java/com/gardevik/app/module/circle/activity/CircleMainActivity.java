/*
 * Serves as the hub screen, wiring each tile to its target screen and keeping the new-friends and
 * infos badges in step with MyApplication.redDot. Most tiles go through Jump.jumpForLogin. The two
 * web tiles check loginUser themselves and either open LoginActivity or start WebViewActivity with
 * a title and a URL that includes the user id. When a user is logged in, onCreate and onRestart
 * request red-dot counts with callback id 112. successHC stores the parsed counts in MyApplication
 * and setDot redraws the badges, which onResume also does from whatever is already stored.
 */
package com.gardevik.app.module.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.RedDot;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.MainBottomView;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.user.activity.LoginActivity;
import com.gardevik.app.util.Jump;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import frame.http.bean.HttpResultBean;

import org.json.JSONObject;

public class CircleMainActivity extends BaseActivity {

	private MainBottomView bottomView;
	private LinearLayout ll_smfw,ll_slzd;
	private TextView new_friends_count,my_infos_count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_main);
		bottomView=new MainBottomView(getThis(),findViewById(R.id.gld_bottom));
		TopDefaultView topView=new TopDefaultView(getThis(),findViewById(R.id.gld_top));
		topView.initTop(null, getString(R.string.lab_find));
		topView.rightSearchTx.setVisibility(View.VISIBLE);
		topView.rightSearchTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Jump.jumpForLogin(getThis(), CircleSearchActivity.class);
			}
		});
		LinearLayout circleRl=(LinearLayout)findViewById(R.id.circle_main_circleRl);
		LinearLayout myMessageRl=(LinearLayout)findViewById(R.id.circle_main_me_messageRl);
		LinearLayout ll_llk=(LinearLayout)findViewById(R.id.ll_llk);
		RelativeLayout messageRl=(RelativeLayout)findViewById(R.id.circle_main_messageRl);
		RelativeLayout shakeRl=(RelativeLayout)findViewById(R.id.circle_main_shakeRl);
		RelativeLayout saoyisao=(RelativeLayout)findViewById(R.id.circle_main_saoyisao);
		LinearLayout nearbyRl=(LinearLayout)findViewById(R.id.circle_main_nearbyRl);
		RelativeLayout contactsRl=(RelativeLayout)findViewById(R.id.circle_main_contactsRl);
		ll_smfw=(LinearLayout)findViewById(R.id.ll_smfw);
		ll_slzd=(LinearLayout)findViewById(R.id.ll_slzd);
		my_infos_count=(TextView)findViewById(R.id.circle_dot_authority_infoscount);
		new_friends_count=(TextView)findViewById(R.id.circle_dot_newfriendscount);
		circleRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Jump.jumpForLogin(getThis(), CircleCircle2Activity.class);
			}
		});
		myMessageRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Jump.jumpForLogin(getThis(), MyMessageActivity.class);
			}
		});
		messageRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Jump.jumpForLogin(getThis(), CircleMessageActivity.class);
			}
		});
		contactsRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Jump.jumpForLogin(getThis(), CircleContactsActivity.class);
			}
		});
		shakeRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Jump.jumpForLogin(getThis(), CircleShakeActivity.class);
			}
		});
		saoyisao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Jump.jumpForLogin(getThis(), CaptureActivity.class);
			}
		});
		nearbyRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Jump.jumpForLogin(getThis(), CircleNearbyActivity.class);
			}
		});
		ll_llk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Jump.jumpForLogin(getThis(), LianLianKanActivity.class);
			}
		});
		ll_smfw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user id is needed to build the URL, so the login check comes first.
				if(MyApplication.loginUser==null){
					jump(LoginActivity.class);
				}else{
					Intent intent=new Intent(CircleMainActivity.this, WebViewActivity.class);
					intent.putExtra("title","上门服务");
					intent.putExtra("url", "http://service.example/home_service?user_id="+MyApplication.loginUser.getId());
					startActivity(intent);
				}
			}
		});
		ll_slzd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.loginUser==null){
					jump(LoginActivity.class);
				}else{
					Intent intent=new Intent(CircleMainActivity.this, WebViewActivity.class);
					intent.putExtra("title","算量指导");
					intent.putExtra("url", "http://service.example/slzd?user_id="+MyApplication.loginUser.getId());
					startActivity(intent);
				}
			}
		});
		// Both requests run only for a logged-in user. The operation record uses callback id -1,
		// which successHC never matches.
		if(MyApplication.loginUser!=null){
			HttpInterface.Red_dot(MyApplication.loginUser.getId()).connect(getThis(), 112);
			HttpInterface.recordingUserOperate(4).connect(getThis(), -1);
		}
	}
	
	/**
	 * Hides both badges first, so they stay hidden when redDot is null or the counts are zero. For
	 * example, new_friends_count 3 with infos_count 0 shows "3" on the friends badge and hides the
	 * infos badge.
	 */
	private void setDot(){
		new_friends_count.setVisibility(View.GONE);
		my_infos_count.setVisibility(View.GONE);
		if(MyApplication.redDot!=null){
			RedDot data=MyApplication.redDot;
			if(data.getNew_friends_count()>0){
				new_friends_count.setVisibility(View.VISIBLE);
				new_friends_count.setText(""+data.getNew_friends_count());
			}
			if(data.getUnread_message_head_url()!=null&&data.getUnread_message_head_url().length()>0){
			}
			if(data.getPrivate_infos_count()>0){
			}
			if(data.getInfos_count()>0){
				my_infos_count.setVisibility(View.VISIBLE);
				my_infos_count.setText(""+data.getInfos_count());
			}
			if(data.getUnread_count()>0){
			}
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refetches each time the activity returns from being stopped, while onResume redraws the
		// stored counts at once.
		if(MyApplication.loginUser!=null){
			HttpInterface.Red_dot(MyApplication.loginUser.getId()).connect(getThis(), 112);
		}
	}
	@Override
	public void nullResultHC(int callBackID) {
	}
	
	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		// Other ids, including -1, are ignored. A non-zero ret leaves the stored redDot unchanged.
		if(callBackID==112){
			JSONObject json=result.getJSONObject();
			int ret=json.optInt("ret");
			if(ret==0){
				MyApplication.setRedDot(JsonUtil.jsonToRedDot(json));
				setDot();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		setDot();
		// Runs on every resume, so the bottom bar marks btn4 whenever this screen is shown.
		bottomView.checkBtn(bottomView.btn4);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and handed to doback, so the default back handling never runs for it.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			doback();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
