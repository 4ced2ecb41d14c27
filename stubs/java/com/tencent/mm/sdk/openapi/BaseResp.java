// Stand-in for the WeChat SDK's response base: what IWXAPI.handleIntent hands to the handler (errCode 0 ok,
// -2 cancelled).
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public int errCode;
}
