/*
 * Receives the Weibo share result for a share started elsewhere and, on success, reports it to one
 * of three server endpoints chosen by a flag held in MyApplication. The Weibo API is created in
 * onCreate, and every delivered intent, first or later, goes through handleWeiboResponse, which
 * calls back onResponse. onResponse either finishes at once or starts a request whose callback ID
 * (500, 445 or 100) is matched in successHC, which then closes the activity.
 */
package com.gardevik.app.sina.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.QiaoDaoCallBean;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import frame.http.bean.HttpResultBean;

import org.json.JSONObject;

/**
 * 微博分享
 */
public class WBShareActivity extends BaseActivity implements
		IWeiboHandler.Response {

	/**
	 * Created in onCreate; onNewIntent relies on it already being set, so onCreate must run first.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 创建微博 SDK 接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

		// The download listener is registered only when the Weibo client is missing, and it reacts
		// only to the user cancelling that download.
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			mWeiboShareAPI
					.registerWeiboDownloadListener(new IWeiboDownloadListener() {
						@Override
						public void onCancel() {
							Toast.makeText(WBShareActivity.this,
									"取消下载", Toast.LENGTH_SHORT)
									.show();
						}
					});
		}

		// Handles the intent that started the activity; onNewIntent covers results delivered to an
		// instance that is already running.
		mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Going by the toasts, 0 is success, 1 is a user cancel and 2 is an error carrying errMsg;
		// any other code is a generic failure, and every non-success branch finishes.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			// Flag 1 pairs with callback 500, flag 2 with 445 and flag 3 with 100 in successHC;
			// any other value finishes without a request.
			int flag = MyApplication.getInstance().getSinaSharFlag();
				if (1 == flag) {
					showMyProgressDialog("shareReturnBankMoneys");
					HttpInterface
							.shareReturnBankMoneys(MyApplication.getInstance()
									.getActivityId(),MyApplication.getInstance().getSharId())
							.connect(getThis(), 500,
									"shareReturnBankMoneys");
				} else if(2 == flag) {
					showMyProgressDialog("xinlang_share");
					HttpInterface.completionOfTheFirstShare().connect(getThis(),
							445);
				} else if (3 == flag) {
					// Flag 3 shows no progress dialog, so successHC dismisses none for callback
					// 100; the bean must already be stored on MyApplication or this line throws.
					QiaoDaoCallBean qiaoDaoCallBean = MyApplication.getInstance().getQiaoDaoCallBean();
					HttpInterface.getSharSuccess("http://api.example" + qiaoDaoCallBean.getCallbackUrl(), "2", qiaoDaoCallBean.getShare_position(), qiaoDaoCallBean.getDraw_id()).
							connect(getThis(), 100, "getSharSuccess");
				} else {
					finish();
				}
			break;
		case 1:
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
			finish();
			break;
		case 2:
			Toast.makeText(this,
					"Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			finish();
			break;
		default:
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		JSONObject json = result.getJSONObject();
		// Only these three IDs finish the activity; a server ret of 0 means success, otherwise the
		// server's msg is shown.
		if (callBackID == 445) {
			dismissDialog();
			if (0 == json.optInt("ret")) {
				showRedToast(getString(R.string.completion_of_the_first_share));
			} else {
				showToast(json.optString("msg"));
			}
			finish();
		} else if(callBackID == 500) {
			dismissDialog();
			finish();
		} else if (callBackID == 100) {
			int ret = json.optInt("ret");
			if (0 == ret) {
				// Records the success on the bean shared through MyApplication.
				MyApplication.getInstance().getQiaoDaoCallBean().setSuccess(true);
			} else {
				showToast(json.optString("msg"));
			}
			finish();
		}
	}
}
