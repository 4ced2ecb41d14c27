// Stand-in for the old Weibo SDK's IWeiboHandler: a marker, with the Response callback of a share.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}
