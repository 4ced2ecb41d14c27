// Stand-in for the old Weibo SDK's WeiboMultiMessage: a share of several parts (here the web page one).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public WebpageObject mediaObject;
}
