/*
 * Lists new friend requests and lets the user accept them. onCreate binds CircleNewFriendAdapter
 * with no data and with the handler, then requests newFriends with ID 513. The handler's message
 * 12 carries a Person to accept; the handler stores that person and calls acceptFriend with ID
 * 516. successHC shows the server's msg on any nonzero ret. On success, 513 fills the list and
 * zeroes the red-dot count, and 516 marks the stored person "已添加" and sets
 * MyApplication.refreshContacts.
 */
package com.gardevik.app.module.circle.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Person;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.adapter.CircleNewFriendAdapter;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 *
 * @ClassName: CircleNewFriendActivity
 * @Package com.gardevik.app.module.circle.activity
 * @Description: 新的朋友 的逻辑判断类

 */
@SuppressLint("HandlerLeak")
public class CircleNewFriendActivity extends BaseActivity{
	
	private CircleNewFriendAdapter adapter;
	//handler设置
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//添加好友
			case 12:
				//获取被点击的人物的数据
				person=(Person) msg.obj;
				//显示dialog
				showMyProgressDialog("acceptFriend");
				//通过接口上传用户id和好友id
				HttpInterface.acceptFriend(MyApplication.loginUser.getId(),person.getId()).connect(getThis(), 516,"acceptFriend");
				break;
			}
		}
	};
	private Person person;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_newfriends);
		TopDefaultView topView=new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		//标题
		topView.initTop(R.drawable.x_gld_top_left_back, "新的朋友");
		//左侧按钮点击关闭页面
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		//新的朋友列表
		ListView listview =(ListView) findViewById(R.id.circle_newfriends_listview);
		// The adapter starts with a null list; the data arrives later through
		// notifyDataSetChanged(list) in the 513 callback.
		adapter=new CircleNewFriendAdapter(getThis(), null, handler);
		listview.setAdapter(adapter);
		
		//显示正在加载对话框
		showMyProgressDialog("friendList");
		//通过用户的id加载新的好友
		HttpInterface.newFriends(MyApplication.loginUser.getId()).connect(getThis(), 513, "friendList");//通过接口
	}
	
	/**
	 * 请求回调函数
	 */
	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		//关闭dialog
		dismissDialog();
		//获取json格式的数据
		JSONObject json = result.getJSONObject();
		//获取返回码
		int ret = json.optInt("ret");
		// optInt returns 0 when "ret" is absent, so a response without it counts as success. A
		// nonzero ret shows a toast, and both branches below are skipped.
		if(ret!=0){
			showToast(""+json.optString("msg"));
		}
		//使用json格式数据，获取到新的好友列表
		if(callBackID==513&&ret==0){
			//将新的朋友的个数设置为0
			MyApplication.redDot.setNew_friends_count(0);
			//获取好友列表
			ArrayList<Person> list=JsonUtil.jsonToNewFriendlist(json);
			//更新数据到好友列表中
			adapter.notifyDataSetChanged(list);
		}
		// This branch changes the type of the person stored by the handler, then redraws the list.
		// Setting refreshContacts lets another screen know that the contact list has changed.
		if(callBackID==516&&ret==0){
			//将状态设置为已添加
			person.setType("已添加");
			//刷新列表
			adapter.notifyDataSetChanged();
			//标记需要刷新联系人
			MyApplication.refreshContacts=true;
		}
	}
}
