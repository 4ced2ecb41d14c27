/*
 * Single-button screen that shares a fixed webpage link through the WeChat SDK. onCreate creates
 * an IWXAPI with APP_ID and registers it. A click calls wechatShare(1), which builds a webpage
 * message with a title, a description and a thumbnail decoded from a drawable, then sends it to
 * the timeline scene. sendReq(Context) builds a separate link message and sends it through its own
 * API instance.
 */
package com.gardevik.app.module.study.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeinXinShareActivity extends BaseActivity {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(getThis(), APP_ID, true);
		// Registration happens in onCreate, before any click can reach wechatShare.
		api.registerApp(APP_ID);
		final Button btn = new Button(this);
		btn.setText("分享");
		setContentView(btn);
		btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				wechatShare(1);
			}
			
		});
	}

	/**
	 * 构造一个用于请求的唯一标识
	 * 
	 * @param type
	 *            分享的类型, 图片类型、文本类型、网页类型、音乐类型、视频类型
	 * @return 唯一字符串
	 */
	private String buildTransaction(final String type) {
		// For example, type "webpage" gives "webpage" followed by the current millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	// 分享网页，flag为0时分享给好友，否则分享到朋友圈
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.vendor.example";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我使用示例移动客户端参加了培训，快来一起体验吧";
		msg.description = "我使用示例移动客户端参加了培训，快来一起体验吧";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.new_icon);
		msg.setThumbImage(thumb);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction ID is the current time in milliseconds, so two sends in the same
		// millisecond share an ID.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;

		// The button passes 1, which selects the timeline; only 0 selects a single chat session.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	// 发送请求到微信
	public void sendReq(Context context) {
		{
			String url = "http://www.app.example";

			WXWebpageObject localWXWebpageObject = new WXWebpageObject();
			localWXWebpageObject.webpageUrl = url;
			WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
			localWXMediaMessage.title = "我的应用";
			localWXMediaMessage.description = "测试应用";
			SendMessageToWX.Req localReq = new SendMessageToWX.Req();
			localReq.transaction = String.valueOf(System.currentTimeMillis());
			localReq.message = localWXMediaMessage;

			final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
			// Creates its own API instance here instead of using the activity's registered field.
			IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
			api.sendReq(localReq);

		}
	}

}
