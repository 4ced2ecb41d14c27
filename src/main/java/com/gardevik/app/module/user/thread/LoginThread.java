/*
 * Logs in on a background thread and reports the outcome to an optional Handler as message 1302,
 * 1303 or 1304 with a text object. A successful reply becomes the global logged-in user, and a
 * search Condition is seeded from its province and city. A reply without a nickname only records
 * the user id for editing.
 */
package com.gardevik.app.module.user.thread;

import android.os.Handler;

import com.gardevik.app.MyApplication;
import com.gardevik.app.beans.Condition;
import com.gardevik.app.beans.User;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;

import frame.base.FrameThread;
import frame.http.bean.HttpResultBean;
import frame.http.thread.HttpPostMapThread;
import frame.util.Cache;

import org.json.JSONObject;

public class LoginThread extends FrameThread{
	
	private Handler handler;
	private String name,pass;
	/**
	 * Upper bound on login requests. Only replies with no JSON count as retryable.
	 */
	private int times = 2;
	
	public LoginThread(String name, String pass, Handler handler) {
		super();
		this.name = name;
		this.pass = pass;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		boolean isOk = false;
		User user = null;
		for(int i=0;i<times;i++){
			HttpResultBean result = HttpPostMapThread.connection(HttpInterface.login(name, pass));
			if(result.getJSONObject() != null){
				JSONObject json = result.getJSONObject();
				int ret = json.optInt("ret");
				// A ret other than 0 is a server answer rather than a network failure, so the
				// server's "msg" is sent as 1303 and no retry is made.
				if(ret == 0){
					user = JsonUtil.jsonToUser(json);
					isOk = true;
					break;
				}else{
					if(handler !=null)
						handler.obtainMessage(1303,result.getJsonString("msg")+"").sendToTarget();
					return ;
				}
			}
		}
		
		// isOk stays false only when every attempt returned no JSON, which yields the fixed
		// network-error 1303 message.
		if(isOk){
			if(user.getNickname()!=null && user.getNickname().length() > 0){
				MyApplication.loginUser = user;
				MyApplication.save();
				// The new Condition is both cached under the key "Condition" and set on
				// MyApplication, so the two stay the same object.
				Condition condition = new Condition();
				condition.province = user.getProvince();
				condition.city = user.getCity();
				Cache.put("Condition", condition);
				MyApplication.condition = condition;
				if(handler !=null)
					handler.obtainMessage(1302,"登录成功").sendToTarget();
			}else{
				// 没有昵称时进入资料编辑
				MyApplication.editUserId = user.getId();
				if(handler !=null)
					handler.obtainMessage(1304,"登录成功").sendToTarget();
			}
			
		}else{
			if(handler !=null)
				handler.obtainMessage(1303,"网络出错，请检查网络再试").sendToTarget();
		}
	}
}
