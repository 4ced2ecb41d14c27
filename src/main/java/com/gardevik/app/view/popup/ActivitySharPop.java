/*
 * Sets up the inherited share sheet so that its Weibo and WeChat moments rows send a webpage card
 * with this title, description and link. The constructor picks the link and the Weibo flag from
 * the form of desc, then wires both rows to close the sheet before sharing. Each share stores a
 * result flag in MyApplication just before its request is sent. The thumbnail is decoded from the
 * app icon resource again for every card.
 */
package com.gardevik.app.view.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.util.BitmapUtil;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Share sheet of an activity (the share-return campaign of the home page, or a sign-in reward
 * page): the course share sheet, whose Weibo and WeChat moments rows share at once. The
 * second argument is the campaign's link, or else a description shared with the app's share page.
 * The Weibo result comes back to WBShareActivity, which reads the sina share flag set here: 1
 * rewards the campaign share, 3 reports the sign-in share.
 */
public class ActivitySharPop extends CourseSharPopup {
	/**
	 * The link used when desc is not itself a link.
	 */
	private static final String SHARE_PAGE = "http://share.example/pages/index.html";

	private Activity activity;
	private String title;
	private String desc;
	private String link;
	private int sinaFlag;

	public ActivitySharPop(Activity activity, String title, String desc) {
		super(activity);
		this.activity = activity;
		this.title = title;
		this.desc = desc;
		// A desc starting with "http" counts as a campaign link. It becomes the card's link, and
		// because desc is also the description, it becomes the card's text as well.
		boolean campaign = desc != null && desc.startsWith("http");
		this.link = campaign ? desc : SHARE_PAGE;
		this.sinaFlag = campaign ? 1 : 3;

		getSinaShar().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				shareToWeibo();
			}
		});
		getPyqShar().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				shareToWeChat();
			}
		});
	}

	private Bitmap thumb() {
		return BitmapFactory.decodeResource(activity.getResources(), R.drawable.new_icon);
	}

	private void shareToWeibo() {
		IWeiboShareAPI weiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
		// When the Weibo app is not installed, this registers a listener that shows a toast if its
		// download is cancelled.
		if (!weiboShareAPI.isWeiboAppInstalled()) {
			weiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
				@Override
				public void onCancel() {
					Toast.makeText(activity, "取消下载", Toast.LENGTH_SHORT).show();
				}
			});
		}
		try {
			// checkEnvironment(true) can throw WeiboShareException, which is caught below and
			// shown as a long toast. If it returns false, nothing is sent.
			if (weiboShareAPI.checkEnvironment(true)) {
				// The flag is set before sending, so it is already in place when the share result
				// comes back.
				MyApplication.getInstance().setSinaSharFlag(sinaFlag);
				weiboShareAPI.registerApp();
				WebpageObject webpage = new WebpageObject();
				webpage.identify = Utility.generateGUID();
				webpage.title = title;
				webpage.description = desc;
				webpage.setThumbImage(thumb());
				webpage.actionUrl = link;
				webpage.defaultText = title;
				// An installed Weibo that reports a supported API level of 10351 or more gets the
				// multi-message request. An older one gets the single-message form carrying the
				// same webpage.
				if (weiboShareAPI.getWeiboAppSupportAPI() >= 10351) {
					WeiboMultiMessage message = new WeiboMultiMessage();
					message.mediaObject = webpage;
					SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
					// The current time in milliseconds serves as the transaction id.
					request.transaction = String.valueOf(System.currentTimeMillis());
					request.multiMessage = message;
					weiboShareAPI.sendRequest(request);
				} else {
					WeiboMessage message = new WeiboMessage();
					message.mediaObject = webpage;
					SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
					request.transaction = String.valueOf(System.currentTimeMillis());
					request.message = message;
					weiboShareAPI.sendRequest(request);
				}
			}
		} catch (WeiboShareException e) {
			e.printStackTrace();
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private void shareToWeChat() {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
		// Stops with a toast when WeChat is missing or its installed version lacks API support; in
		// that case no flag is set.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(activity, "您还没有安装微信,暂不支持此功能!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!api.isWXAppSupportAPI()) {
			Toast.makeText(activity, "你安装的微信版本不支持当前API", Toast.LENGTH_SHORT).show();
			return;
		}
		MyApplication.getInstance().setWXSharFlag(1);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = link;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		msg.thumbData = BitmapUtil.bmpToByteArray(thumb(), true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// The timeline scene posts the card to WeChat moments rather than to a chat.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}
}
