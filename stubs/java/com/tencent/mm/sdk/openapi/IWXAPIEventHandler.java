// Stand-in for the WeChat SDK's IWXAPIEventHandler: receives what IWXAPI.handleIntent reads from WeChat's intent.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
