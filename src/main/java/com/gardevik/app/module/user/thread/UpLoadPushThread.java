/*
 * Sends the push registration ids for a user to the server in the background, making up to three
 * attempts. It stops at the first reply that parses as JSON, whatever that reply contains, and
 * reports nothing back.
 */
package com.gardevik.app.module.user.thread;

import com.gardevik.app.httpinterface.HttpInterface;

import frame.base.FrameThread;
import frame.http.bean.HttpResultBean;
import frame.http.thread.HttpPostMapThread;

public class UpLoadPushThread extends FrameThread{
	private String userId,baidu_user_id ,baidu_channal_id ;
	private int times = 3;
	public UpLoadPushThread(String userId, String baidu_user_id,
			String baidu_channal_id) {
		super();
		this.userId = userId;
		this.baidu_user_id = baidu_user_id;
		this.baidu_channal_id = baidu_channal_id;
	}

	@Override
	public void run() {
		for(int i=0;i<times;i++){
			HttpResultBean result = HttpPostMapThread.connection(HttpInterface.UpLoadPush(
					userId, baidu_user_id, baidu_channal_id));
			if(result.getJSONObject() != null){
				break;
			}
		}
	}
}
