package com.gardevik.app.wxapi;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a WeChat pay request built from the pay parameters the server gave (a JSON object with
 * appid, partnerid, prepayid, noncestr, timestamp, package and sign). WeChat reports the result to
 * WXPayEntryActivity.
 */
public class WXPay {
	private Activity activity;
	private String content;

	public WXPay(Activity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	public void openWxPay() {
		try {
			JSONObject json = new JSONObject(content);
			PayReq req = new PayReq();
			req.appId = json.getString("appid");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.packageValue = json.getString("package");
			req.sign = json.getString("sign");
			IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
			api.registerApp(req.appId);
			if (!api.sendReq(req)) {
				Toast.makeText(activity, "无法打开微信支付", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, "支付参数有误", Toast.LENGTH_SHORT).show();
		}
	}
}
