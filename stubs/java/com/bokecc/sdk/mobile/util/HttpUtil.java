// Stand-in for the CC video SDK's HttpUtil: only the log level, which makes Downloader log its requests.
package com.bokecc.sdk.mobile.util;

public class HttpUtil {
	public enum HttpLogLevel {
		GENERAL, DETAIL
	}

	public static HttpLogLevel LOG_LEVEL = HttpLogLevel.GENERAL;
}
