/*
 * Reached from the nickname screen. Lists provinces with their cities in an expandable list. On
 * confirm, sends the "nickname" and "sex" Intent extras, the first checked city and that city's
 * province to UpdateUserNickArea with callback ID 444. successHC handles the reply. On ret 0 it
 * closes the nickname and login screens, stores the returned user as MyApplication.loginUser,
 * saves it and finishes.
 */
package com.gardevik.app.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.City;
import com.gardevik.app.beans.Province;
import com.gardevik.app.beans.User;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.user.adapter.UserAreasAdapter;
import com.gardevik.app.util.CloseMe;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <p>模块名称 ：登陆</p>
 */
public class LoginAreaActivity extends BaseActivity {
	
	private ExpandableListView listview;
	private ArrayList<Province> list;
	private String nickname;
	private boolean sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_user_registarea);
		nickname = getIntent().getStringExtra("nickname");
		sex = getIntent().getBooleanExtra("sex", false);
		
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "地区");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

		topView.rightTx.setVisibility(View.VISIBLE);
		topView.rightTx.setText("确定");
		topView.rightTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				City ccity = null;
				Province cprovince = null;
				// 取第一个选中的城市
				outer:
				for (Province province : list) {
					for (City city : province.cityList) {
						if(city.isChecked){
							ccity = city;
							cprovince = province;
							break outer;
						}
					}
				}
				if(ccity == null){
					showToast("请选择一个地区");
				}else{
					showMyProgressDialog("UpdateUserNickArea");
					HttpInterface.UpdateUserNickArea(
							MyApplication.editUserId,
							nickname,
							sex, 
							cprovince.name,
							ccity.name
							).connect(getThis(), 444,"UpdateUserNickArea");
				}
			}
		});
		listview = (ExpandableListView) findViewById(R.id.user_registarea_list);
		list = MyApplication.getInstance().getProvinceList();
		// With an empty list the adapter and the confirm loop never meet null, and confirm only
		// shows the choose-an-area toast.
		if(list == null) list = new ArrayList<Province>();
		listview.setAdapter(new UserAreasAdapter(getThis(),list));
	}
	
	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		// The dialog is dismissed before the callback ID is checked, so it closes for any reply
		// that reaches here.
		dismissDialog();
		JSONObject json = result.getJSONObject();
		if (callBackID == 444) {
			if (json.optInt("ret") == 0) {
				CloseMe.close(LoginNickNameActivity.class);
				CloseMe.close(LoginActivity.class);
				User user = JsonUtil.jsonToUser(json);
		        MyApplication.loginUser = user;
		        MyApplication.save();
		        showToast("设置成功");
				finish();
			} else {
				// Any ret other than 0 shows the server's msg text and keeps this screen open so
				// the user can pick again.
				showToast(""+ json.optString("msg"));
			}
		}
	}
}
