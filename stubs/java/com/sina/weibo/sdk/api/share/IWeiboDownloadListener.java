// Stand-in for the old Weibo SDK's IWeiboDownloadListener: told that the offer to install Weibo was declined.
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {
	void onCancel();
}
