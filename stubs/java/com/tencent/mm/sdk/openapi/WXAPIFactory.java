// Stand-in for the WeChat SDK's WXAPIFactory. Its IWXAPI answers "not installed" (support level 0) until a
// test calls setWXAppInstalled / setWXAppSupportAPI; sendReq keeps the request for getLastRequest();
// handleIntent hands a result carried in the extra EXTRA_ERR_CODE to the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	public static final String EXTRA_ERR_CODE = "wx.errCode";

	private static boolean installed;
	private static int supportAPI;
	private static BaseReq lastRequest;
	private static String registeredAppId;

	public static void setWXAppInstalled(boolean value) {
		installed = value;
	}

	public static void setWXAppSupportAPI(int value) {
		supportAPI = value;
	}

	public static BaseReq getLastRequest() {
		return lastRequest;
	}

	public static String getRegisteredAppId() {
		return registeredAppId;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return installed;
			}

			@Override
			public boolean isWXAppInstalled() {
				return installed;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return getWXAppSupportAPI() > 0;
			}

			@Override
			public int getWXAppSupportAPI() {
				return installed ? supportAPI : 0;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastRequest = req;
				return isWXAppSupportAPI();
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE) || handler == null) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
