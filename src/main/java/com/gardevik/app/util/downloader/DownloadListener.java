/*
 * Callbacks through which a download reports its size, byte progress, pause, resume, cancel,
 * finished file or failure.
 */
package com.gardevik.app.util.downloader;

import java.io.File;

public interface DownloadListener {
	public void onStart(int fileByteSize);

	public void onProgress(int receivedBytes);

	public void onPause();

	public void onResume();

	public void onCancel();

	public void onSuccess(File file);

	public void onFail();
}
