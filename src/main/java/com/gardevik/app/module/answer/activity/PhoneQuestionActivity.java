/*
 * Lets the user rate a phone service and share a web page about it to Weibo or WeChat. Tapping one
 * of the first two rows submits a rating at once through HttpInterface.ccTicket. The third row
 * swaps to a second panel, where picking a radio button submits code "3" with a sub-code. Every
 * submission uses callback ID 100, so successHC handles them all the same way. The WeChat client
 * and the Weibo share API are both set up in initView, before any click can reach the share
 * buttons.
 */
package com.gardevik.app.module.answer.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.module.base.activity.BaseActivity;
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

import frame.http.bean.HttpResultBean;

import org.json.JSONObject;

public class PhoneQuestionActivity extends BaseActivity implements
		View.OnClickListener{
	/**
	 * ll_cc_pingjia_main and ll_cc_chaping_main are swapped so that one is shown at a time, and
	 * btn_cc_close acts on whichever one is visible.
	 */
	private LinearLayout ll_cc_manyi,ll_cc_yiban,ll_cc_chapin,ll_cc_pingjia_main,ll_cc_chaping_main;
	private RadioGroup rg_cc_chapin_group;
	private Button btn_cc_close;
	private ImageView cc_shar_wb, cc_shar_wx;
	/**
	 * Created and registered in initView; used only by the cc_shar_wx click path.
	 */
	private IWXAPI api;
	/**
	 * Stays null until initWeiBoShareAPI runs from initView, so the Weibo click handler relies on
	 * onCreate having finished.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_question);

		// Must run before setListener, which attaches to rg_cc_chapin_group, and that field is
		// only assigned in initView.
		initView(savedInstanceState);
		setListener();
	}

	private void initView(Bundle savedInstanceState) {
		ll_cc_manyi = (LinearLayout) findViewById(R.id.ll_cc_manyi);
		ll_cc_yiban = (LinearLayout) findViewById(R.id.ll_cc_yiban);
		ll_cc_chapin = (LinearLayout) findViewById(R.id.ll_cc_chapin);
		ll_cc_pingjia_main = (LinearLayout) findViewById(R.id.ll_cc_pingjia_main);
		ll_cc_chaping_main = (LinearLayout) findViewById(R.id.ll_cc_chaping_main);
		rg_cc_chapin_group = (RadioGroup) findViewById(R.id.rg_cc_chapin_group);
		btn_cc_close = (Button) findViewById(R.id.btn_cc_close);

		cc_shar_wb = (ImageView) findViewById(R.id.cc_shar_wb);
		cc_shar_wx = (ImageView) findViewById(R.id.cc_shar_wx);
		
		ll_cc_manyi.setOnClickListener(this);
		ll_cc_yiban.setOnClickListener(this);
		ll_cc_chapin.setOnClickListener(this);
		btn_cc_close.setOnClickListener(this);
		cc_shar_wb.setOnClickListener(this);
		cc_shar_wx.setOnClickListener(this);

		// The client is created and then registered with the same app id; wechatShare sends its
		// requests through this registered instance.
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		
		initWeiBoShareAPI(savedInstanceState);
	}

	private void setListener() {
		// Each of the four buttons sends code "3" plus its own sub-code, "1" to "4". A checkedId
		// matching none of the cases sends nothing, yet the dialog below is still shown.
		rg_cc_chapin_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_cc_button1:
							HttpInterface
									.ccTicket(MyApplication.loginUser.getCymerio_user_id(), "3", "1")
									.connect(getThis(), 100, "ccTicket");
							break;
						case R.id.rb_cc_button2:
							HttpInterface
									.ccTicket(MyApplication.loginUser.getCymerio_user_id(), "3", "2")
									.connect(getThis(), 100, "ccTicket");
							break;
						case R.id.rb_cc_button3:
							HttpInterface
									.ccTicket(MyApplication.loginUser.getCymerio_user_id(), "3", "3")
									.connect(getThis(), 100, "ccTicket");
							break;
						case R.id.rb_cc_button4:
							HttpInterface
									.ccTicket(MyApplication.loginUser.getCymerio_user_id(), "3", "4")
									.connect(getThis(), 100, "ccTicket");
							break;
						}
						// Here the dialog opens after the request has started; successHC dismisses
						// it when the reply arrives.
						showMyProgressDialog("ccTicket");
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_cc_manyi:
			// Unlike the radio path, these rows submit a single code, "1" or "2", with no
			// sub-code.
			showMyProgressDialog("ccTicket");
			HttpInterface.ccTicket(MyApplication.loginUser.getCymerio_user_id(), "1").connect(getThis(), 100, "ccTicket");
			break;
		case R.id.ll_cc_yiban:
			showMyProgressDialog("ccTicket");
			HttpInterface.ccTicket(MyApplication.loginUser.getCymerio_user_id(), "2").connect(getThis(), 100, "ccTicket");
			break;
		case R.id.ll_cc_chapin:
			// Swaps panels without sending a request and relabels the close button, so that the
			// same button then works as a back button.
			ll_cc_pingjia_main.setVisibility(View.GONE);
			ll_cc_chaping_main.setVisibility(View.VISIBLE);
			btn_cc_close.setText("返回");
			break;
		case R.id.btn_cc_close: // 评价部分关闭按钮或者是差评部分关闭按钮
			// If the second panel is visible, the button restores the first panel and its label.
			// If only the first panel is visible, it calls finish1. If neither is visible, it does
			// nothing.
			if (ll_cc_chaping_main.getVisibility() == View.VISIBLE) { // 差评模块
				btn_cc_close.setText("关闭");
				ll_cc_pingjia_main.setVisibility(View.VISIBLE);
				ll_cc_chaping_main.setVisibility(View.GONE);
				
			} else if (ll_cc_pingjia_main.getVisibility() == View.VISIBLE) { // 还在评价部分
				finish1();
			}
			break;
		
		case R.id.cc_shar_wb:
			try {
				// checkEnvironment(true) can throw WeiboShareException, which is caught below and
				// shown as a long toast. Only the webpage flag is true, so only a webpage object
				// is attached.
				if (mWeiboShareAPI.checkEnvironment(true)) {
					mWeiboShareAPI.registerApp();
					boolean isText = false, isImage = false, isWebpage = true, isMusic = false, isVideo = false, isVoice = false;
					sendMessage(isText, isImage, isWebpage, isMusic, isVideo,
							isVoice);
				}
			} catch (WeiboShareException e) {
				e.printStackTrace();
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.cc_shar_wx:
			// Each failed check shows a toast and returns before anything is sent; passing 1 to
			// wechatShare selects the timeline scene.
			if (!api.isWXAppInstalled()) {
				Toast.makeText(this, "您还没有安装微信,暂不支持此功能!",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (!api.isWXAppSupportAPI()) {
				Toast.makeText(this, "你安装的微信版本不支持当前API",
						Toast.LENGTH_SHORT).show();
				return;
			}

			wechatShare(1);
			break;
		}
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		// dismissDialog runs before any branch. A nonzero ret shows the server's msg for every
		// callback ID, while ret 0 on ID 100 shows success and closes the activity.
		JSONObject json = result.getJSONObject();
		int ret = json.optInt("ret");
		dismissDialog();
		if (ret != 0) {
			showToast(json.optString("msg"));
		}
		switch (callBackID) {
		case 100: // 评价提交后返回结果
			if (ret == 0) {
				showToast("评价成功！");
				finish();
			}
			break;
		}
	}
	
	// 微信分享
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://share.example/pages/zjkt/index.html";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我使用示例科技建筑课堂电话服务，成功解决了我的问题，你也来试试吧";
		msg.description = "我使用示例科技建筑课堂电话服务，成功解决了我的问题，你也来试试吧";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.new_icon);
		// The icon is decoded from resources on each share and converted into the message's
		// thumbnail bytes.
		msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds, as a string, serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Example: flag 0 picks WXSceneSession, and any other value, such as the 1 passed from
		// onClick, picks WXSceneTimeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	// 微博分享
	private void initWeiBoShareAPI(Bundle savedInstanceState) {
		// 创建微博分享接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "WEIBO_APP_KEY_PLACEHOLDER");

		// The download listener is registered only when the Weibo app is not installed; its
		// onCancel just shows a toast.
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
				@Override
				public void onCancel() {
					Toast.makeText(PhoneQuestionActivity.this,
							"取消下载", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void sendMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage, boolean hasMusic, boolean hasVideo,
			boolean hasVoice) {

		// Example: a supported API of 10351 or higher takes the multi-message path, and anything
		// lower takes the single-message path. If the app does not support the API at all, a toast
		// from a string resource is shown instead.
		if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
			int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
			if (supportApi >= 10351) {
				sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic,
						hasVideo, hasVoice);
			} else {
				sendSingleMessage(hasText, hasImage, hasWebpage, hasMusic,
						hasVideo);
			}
		} else {
			Toast.makeText(this, R.string.weibosdk_demo_not_support_api_hint,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 发送多条消息请求到微博，唤起微博分享界面。用于
	 * {@link IWeiboShareAPI#getWeiboAppSupportAPI()} >= 10351 的情况。
	 */
	private void sendMultiMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage, boolean hasMusic, boolean hasVideo,
			boolean hasVoice) {

		// Only the webpage flag is checked; when it is false, the request carries a message with
		// no media object.
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息

		if (hasWebpage) {
			WebpageObject mediaObject = getWebpageObj();
			weiboMessage.mediaObject = mediaObject;
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		// The transaction above is the current millisecond time, the same scheme the WeChat share
		// uses.
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);
	}

	/**
	 * 发送单条消息请求到微博，唤起微博分享界面。用于
	 * {@link IWeiboShareAPI#getWeiboAppSupportAPI()} < 10351 的情况。
	 */
	private void sendSingleMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage, boolean hasMusic, boolean hasVideo) {

		// Same shape as sendMultiMessage, but the webpage goes into a single WeiboMessage, and the
		// request has no voice parameter.
		WeiboMessage weiboMessage = new WeiboMessage();
		if (hasWebpage) {
			WebpageObject mediaObject = getWebpageObj();
			weiboMessage.mediaObject = mediaObject;
		}

		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		mWeiboShareAPI.sendRequest(request);
	}

	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		// A new GUID is generated on every call, so each share request carries a distinct object
		// identity. The title and link match those used for the WeChat share.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = "我使用示例科技建筑课堂电话服务，成功解决了我的问题，你也来试试吧";
		mediaObject.description = "我使用示例科技建筑课堂电话服务，成功解决了我的问题，你也来试试吧";

		mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(),
				R.drawable.new_icon));
		mediaObject.actionUrl = "http://share.example/pages/zjkt/index.html";
		mediaObject.defaultText = "示例科技 -- 服务新干线";
		return mediaObject;
	}
}
