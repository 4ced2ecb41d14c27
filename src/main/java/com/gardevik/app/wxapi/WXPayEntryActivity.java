/*
 * Handles WeChat payment callbacks: onCreate hands the launching intent to the WeChat API, which
 * reports through onResp, and onResp forwards the result code to SettingActivity.
 */
package com.gardevik.app.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.gardevik.app.module.setting.activity.SettingActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing this activity as handler routes the parsed response into onResp.
		WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
		finish();
	}

	/** The top-up screen that asked for the payment reads the result in onNewIntent. */
	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent(this, SettingActivity.class);
		intent.putExtra("payType", "wxPay");
		intent.putExtra("resultCode", resp.errCode);
		// Together these flags reuse an existing SettingActivity, clearing screens above it,
		// instead of starting another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
}
