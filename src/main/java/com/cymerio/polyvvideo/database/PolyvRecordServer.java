/*
 * Stores and reads per-video playback positions through the same SQLite helper, keyed by vid.
 * updateOrCreateRecord inserts a record when the helper finds none for the vid and updates it
 * otherwise. getRecord hides the record for videos the helper reports as downloaded.
 */
package com.cymerio.polyvvideo.database;

import android.content.Context;

import com.cymerio.polyvvideo.bean.PolyvRecordInfo;

import org.apache.commons.lang3.StringUtils;

public class PolyvRecordServer {
	
	/**
	 * 更新或创建播放记录
	 */
	public static void updateOrCreateRecord(Context context, String vid, long lastPosition) {
		// A null or empty vid writes nothing.
		if (StringUtils.isEmpty(vid)) {
			return;
		}
		
		PolyvRecordInfo recordInfo = new PolyvRecordInfo();
		recordInfo.setVid(vid);
		recordInfo.setPosition(lastPosition);
		// The existence check picks insert or update, so repeated saves for one vid update its row
		// instead of adding rows.
		if (PolyvDownloadSQLiteHelper.getInstance(context).getRecordInfo(vid) == null) {
			PolyvDownloadSQLiteHelper.getInstance(context).insert(recordInfo);
		} else {
			PolyvDownloadSQLiteHelper.getInstance(context).update(recordInfo, lastPosition);
		}
	}
	
	/**
	 * 获取指定vid的播放记录，该vid，如果已下载，返回null(即: 不显示播放位次)
	 */
	public static PolyvRecordInfo getRecord(Context context, String vid) {
		// The record is only looked up when the video is not downloaded; otherwise null is
		// returned.
		return PolyvDownloadSQLiteHelper.getInstance(context).isDownload(vid) ? null : PolyvDownloadSQLiteHelper.getInstance(context).getRecordInfo(vid);
	}
	
}
