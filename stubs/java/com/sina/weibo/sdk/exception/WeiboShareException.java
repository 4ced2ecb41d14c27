// Stand-in for the old Weibo SDK's WeiboShareException: the Weibo client can't take a share.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {
	public WeiboShareException(String message) {
		super(message);
	}
}
