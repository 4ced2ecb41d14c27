// Stand-in for the old Weibo SDK's WeiboShareSDK. Its IWeiboShareAPI answers "not installed" (support level 0)
// until a test calls setWeiboAppInstalled / setWeiboAppSupportAPI; checkEnvironment(true) then reports the
// declined install offer to the download listener. sendRequest keeps the request for getLastRequest();
// handleWeiboResponse hands a result carried in the extra EXTRA_ERR_CODE to the handler.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboShareException;

public class WeiboShareSDK {
	public static final String EXTRA_ERR_CODE = "weibo.errCode";

	private static boolean installed;
	private static int supportAPI;
	private static BaseRequest lastRequest;

	public static void setWeiboAppInstalled(boolean value) {
		installed = value;
	}

	public static void setWeiboAppSupportAPI(int value) {
		supportAPI = value;
	}

	public static BaseRequest getLastRequest() {
		return lastRequest;
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			private IWeiboDownloadListener downloadListener;

			@Override
			public boolean isWeiboAppInstalled() {
				return installed;
			}

			@Override
			public boolean isWeiboAppSupportAPI() {
				return getWeiboAppSupportAPI() > 0;
			}

			@Override
			public int getWeiboAppSupportAPI() {
				return installed ? supportAPI : 0;
			}

			@Override
			public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
				downloadListener = listener;
			}

			@Override
			public boolean checkEnvironment(boolean showDownloadDialog) throws WeiboShareException {
				if (!installed) {
					if (showDownloadDialog) {
						if (downloadListener != null) {
							downloadListener.onCancel();
						}
						return false;
					}
					throw new WeiboShareException("Weibo client is not installed");
				}
				if (!isWeiboAppSupportAPI()) {
					throw new WeiboShareException("Weibo client does not support sharing");
				}
				return true;
			}

			@Override
			public boolean registerApp() {
				return installed;
			}

			@Override
			public boolean sendRequest(BaseRequest request) {
				lastRequest = request;
				return isWeiboAppSupportAPI();
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE) || handler == null) {
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
				handler.onResponse(response);
				return true;
			}
		};
	}
}
