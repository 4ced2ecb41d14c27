// Stand-in for the CC video SDK's DownloadListener: progress, status, failure and cancel of a Downloader.
package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;

public interface DownloadListener {
	void handleProcess(long start, long end, String videoId);

	void handleException(DreamwinException exception, int status);

	void handleStatus(String videoId, int status);

	void handleCancel(String videoId);
}
