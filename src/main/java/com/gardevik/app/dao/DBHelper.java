/*
 * Creates and upgrades the SQLite database that holds download records. Each row is one download
 * thread with its start and end positions, completed size and URL, so an interrupted video
 * download can resume.
 */
package com.gardevik.app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import frame.util.LogUtil;

/**
 * 业务一 断点续传 视频下载记录
 * 
 */
public class DBHelper extends SQLiteOpenHelper {
	/** 表[VideoDownload]名称 */
	public static final String TABLE_VIDEO_DOWNLOAD = "VideoDownload";
	/** 数据库文件名称 */
	private static final String DATABASE_NAME = "gardevik.db";
	/** 数据库版本 */
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		// The version passed is the literal 1, not DATABASE_VERSION, so onUpgrade runs only if
		// this argument changes.
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase _db) {
		LogUtil.logWrite("db", "DatabaseHelper onCreate");
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE [" + TABLE_VIDEO_DOWNLOAD + "] (");
		sb.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,");
		sb.append("[thread_id] integer,");
		sb.append("[start_pos] integer,");
		sb.append("[end_pos] integer,");
		sb.append("[compelete_size] integer,");
		sb.append("[url] char)");
		_db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
		LogUtil.logWrite("db", "DatabaseHelper onUpgrade");
		// Upgrading discards every stored record before the empty table is created again.
		_db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO_DOWNLOAD);
		onCreate(_db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		LogUtil.logWrite("db", "DatabaseHelper onOpen");
	}
}
