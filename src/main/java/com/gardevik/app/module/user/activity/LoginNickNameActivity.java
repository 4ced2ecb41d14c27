/*
 * Takes a nickname and a sex choice and passes them to LoginAreaActivity as the "nickname" and
 * "sex" extras. The two sex labels behave as a pair of radio buttons and keep the choice in their
 * view tags. The tags stay null until one label is tapped.
 */
package com.gardevik.app.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.listener.FinishOnClickListener;

/**
 * <p>模块名称 ：登陆</p>
 */
public class LoginNickNameActivity extends BaseActivity {
	
	private TextView manTx,womanTx;
	
	private EditText nickname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_user_regist2);
		manTx = (TextView)findViewById(R.id.user_sex_manTx);
		womanTx = (TextView)findViewById(R.id.user_sex_womanTx);
		nickname = (EditText)findViewById(R.id.user_nickname);
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "设置昵称");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		
		topView.rightTx.setVisibility(View.VISIBLE);
		topView.rightTx.setText("下一步");
		topView.rightTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String name = nickname.getText().toString().trim();
				// Length is checked after trimming and counts Java chars, so a 17-character name
				// is rejected and "  Tom  " passes as "Tom".
				if(name.length() == 0){
					showToast("昵称不能为空");
					return;
				}else if(name.length() > 16){
					showToast("昵称不能超过16个字符");
					return;
				}
				// Both tags null means neither label was tapped yet; any tap sets both tags, one
				// true and one false.
				if(manTx.getTag() == null && womanTx.getTag() == null){
					showToast("请选择性别");
					return;
				}
				Intent it = new Intent(getThis(),LoginAreaActivity.class);
				it.putExtra("nickname", name);
				// sex is true only when the woman label was chosen last; choosing the man label
				// stores false.
				if(womanTx.getTag()!=null && (Boolean)womanTx.getTag()){
					it.putExtra("sex", true);
				}else{
					it.putExtra("sex", false);
				}
				startActivity(it);
			}
		});
		
		manTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sets both tags and both backgrounds together, so the pair never shows two
				// selections at once.
				manTx.setTag(true);
				womanTx.setTag(false);
				manTx.setBackgroundResource(R.drawable.gld_training_signup_check2);
				womanTx.setBackgroundResource(R.drawable.gld_training_signup_check1);
			}
		});
		womanTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				womanTx.setTag(true);
				manTx.setTag(false);
				womanTx.setBackgroundResource(R.drawable.gld_training_signup_check2);
				manTx.setBackgroundResource(R.drawable.gld_training_signup_check1);
				
			}
		});
	}
}
