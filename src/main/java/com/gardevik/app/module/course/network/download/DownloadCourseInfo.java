/*
 * Plain holder for one queued video download. It keeps the target file, the video id and name, the
 * SDK downloader for that video, and the progress as a number and as display text. Each field is
 * read and written only through its getter and setter, and nothing here checks or links the
 * values.
 */
package com.gardevik.app.module.course.network.download;

import com.bokecc.sdk.mobile.download.Downloader;

import java.io.File;

/**
 * One video in the in-memory download queue (MyApplication.getListDownloadCourseInfo()).
 */
public class DownloadCourseInfo {
	private File file;
	private String videoId;
	private String videoName;
	/**
	 * The SDK download object is stored with the entry, next to the file and ids it belongs to.
	 */
	private Downloader downloader;
	private int progress;
	private String progressText;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public Downloader getDownloader() {
		return downloader;
	}

	public void setDownloader(Downloader downloader) {
		this.downloader = downloader;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getProgressText() {
		return progressText;
	}

	public void setProgressText(String progressText) {
		this.progressText = progressText;
	}
}
