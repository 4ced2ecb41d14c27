/*
 * Keeps the local SQLite store for downloads: downloadlist holds one row per course, vid, bitrate
 * and file type with progress in percent and total, recordlist holds a playback position per vid,
 * and coverimage holds a cover URL per course. getInstance hands out one shared helper, and
 * release closes it so the next call builds a new one. Row inserts, updates and deletes are queued
 * on one single-thread executor and run in submission order, while queries run on the caller's
 * thread, so a query made just after a write call may not see that write yet.
 */
package com.cymerio.polyvvideo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.log.PolyvCommonLog;
import com.cymerio.polyvvideo.bean.Course;
import com.cymerio.polyvvideo.bean.PolyvCoverImage;
import com.cymerio.polyvvideo.bean.PolyvDownloadInfo;
import com.cymerio.polyvvideo.bean.PolyvRecordInfo;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PolyvDownloadSQLiteHelper extends SQLiteOpenHelper {
    private static final String TAG = "PolyvDownloadSQLiteHelp";

    /**
     * Used as-is as a file name in the app's database directory for a single download account;
     * getInstance swaps in a path under the download directory otherwise, and release tells the
     * two cases apart by comparing against this constant.
     */
    private static final String DATABASENAME = "downloadlist.db";
    /**
     * 数据表名
     */
    private static final String TABLE_NAME = "downloadlist";
    /**
     * 数据库版本
     */
    static final int VERSION = 16;

    /**
     * 单线程线程池对象
     */
    private static final Executor SINGLE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * volatile so the unlocked read in getInstance sees a fully built helper; release clears it
     * under the same class lock.
     */
    private static volatile PolyvDownloadSQLiteHelper sqLiteHelper = null;

    /**
     * Double-checked locking: the outer check skips the lock once a helper exists, and the inner
     * check stops two threads that both saw null from each building one.
     */
    public static PolyvDownloadSQLiteHelper getInstance(Context context) {
        if (sqLiteHelper == null) {
            synchronized (PolyvDownloadSQLiteHelper.class) {
                if (sqLiteHelper == null) {
                    File downloadDir = PolyvSDKClient.getInstance().getDownloadDir();
                    String databaseName = DATABASENAME;
                    // With a multi-download account and a known download directory, the database
                    // sits in that directory, e.g. /x/dl gives /x/dl/downloadlist.db, so each
                    // directory carries its own list; otherwise the plain name puts it in the
                    // app's default database location.
                    if (PolyvSDKClient.getInstance().isMultiDownloadAccount() && downloadDir != null) {
                        databaseName = downloadDir.getAbsolutePath() + File.separator + databaseName;
                    }
                    // The application context is kept instead of the caller's, since the helper
                    // outlives any one screen; the database file itself opens lazily on the first
                    // getWritableDatabase call.
                    sqLiteHelper = new PolyvDownloadSQLiteHelper(context.getApplicationContext(), databaseName, null, VERSION);
                }
            }
        }
        return sqLiteHelper;
    }

    private PolyvDownloadSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The composite primary key lets one vid appear once per course, bitrate and file type;
        // file size, bitrate, percent and total start at 0 when not given, and create_time is
        // stamped with local time at insert.
        String createDownloadListSql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                + " course_id int, "
                + " course_title varchar(100), "
                + " vid varchar(20), "
                + " title varchar(100), "
                + " first_title " + " varchar(100), "
                + " second_title " + " varchar(100), "
                + " sort_num " + " varchar(10), "
                + " duration varchar(20), "
                + " file_size int DEFAULT 0,"
                + " bitrate int DEFAULT 0,"
                + " file_type int,"
                + " percent int DEFAULT 0, "
                + " total int DEFAULT 0, "
                + " create_time timestamp NOT NULL DEFAULT (datetime('now','localtime')), "
                + " PRIMARY KEY (course_id, vid, bitrate, file_type))";

        sqLiteDatabase.execSQL(createDownloadListSql);
        // One playback position per vid, independent of course, bitrate or file type.
        String createRecordListSql = "CREATE TABLE IF NOT EXISTS recordlist ( "
                + " vid varchar(20), "
                + " position long DEFAULT 0, "
                + " PRIMARY KEY (vid))";
        sqLiteDatabase.execSQL(createRecordListSql);

        // One cover URL per course id.
        String createCoverimageSql = "CREATE TABLE IF NOT EXISTS coverimage ( "
                + " course_id int, "
                + " course_cover_url varchar(500), "
                + " PRIMARY KEY (course_id))";
        sqLiteDatabase.execSQL(createCoverimageSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Only reruns the CREATE IF NOT EXISTS statements, so an upgrade adds missing tables and
        // leaves existing ones, with their columns and rows, unchanged.
        onCreate(sqLiteDatabase);
    }


    /**
     * 删除旧的下载表和播放记录表，并重新建表
     */
    public void releaseOldDb() {
        // Runs on the caller's thread rather than the executor; coverimage is not dropped and
        // keeps its rows, and onCreate then recreates the two dropped tables empty.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.execSQL("drop table if exists " + TABLE_NAME);
        writableDatabase.execSQL("drop table if exists recordlist");
        onCreate(writableDatabase);
    }


    /**
     * 数据库中插入一条下载信息
     *
     * @param info 下载信息
     */
    public void insert(final PolyvDownloadInfo info) {
        // Plain INSERT with no conflict clause: percent and total are not listed, so they start at
        // 0, and a row with the same course, vid, bitrate and file type makes the statement throw
        // inside the queued task.
        SINGLE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                getWritableDatabase().execSQL("insert into " + TABLE_NAME
                                + "(vid,title,duration,file_size,bitrate"
                                + ", file_type,course_id, course_title"
                                + ", first_title, second_title, sort_num) values(?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{info.getVid(),
                                info.getTitle(),
                                info.getDuration(),
                                info.getFileSize(),
                                info.getBitrate(),
                                info.getFileType(),
                                info.getCourseId(),
                                info.getCourseTitle(),
                                info.getFirstTitle(),
                                info.getSecondTitle(),
                                info.getSortNum()
                        });
            }
        });
    }

    /**
     * 数据库中插入一列的下载信息
     *
     * @param infos 多个下载信息
     */
    public void insert(final List<PolyvDownloadInfo> infos) {
        // Unlike the single-row insert, this copies percent and total from each info and skips any
        // row whose key already exists, so stored progress for that row is kept.
        SINGLE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase sqLiteDatabase = null;
                try {
                    sqLiteDatabase = getWritableDatabase();
                    // One transaction for the whole list: if any exception is caught,
                    // endTransaction runs without setTransactionSuccessful and every insert of the
                    // batch is rolled back.
                    sqLiteDatabase.beginTransaction();
                    for (PolyvDownloadInfo info : infos) {
                        sqLiteDatabase.insertWithOnConflict(TABLE_NAME, null, createValues(info), SQLiteDatabase.CONFLICT_IGNORE);
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // sqLiteDatabase stays null only when getWritableDatabase itself threw, in
                    // which case no transaction was begun.
                    if (sqLiteDatabase != null) {
                        sqLiteDatabase.endTransaction();
                    }
                }
            }
        });
    }

    /**
     * Maps every downloadlist column except create_time, which the table default fills.
     */
    private ContentValues createValues(PolyvDownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("vid", info.getVid());
        values.put("title", info.getTitle());
        values.put("duration", info.getDuration());
        values.put("file_size", info.getFileSize());
        values.put("bitrate", info.getBitrate());
        values.put("file_type", info.getFileType());
        values.put("percent", info.getPercent());
        values.put("total", info.getTotal());
        values.put("course_id", info.getCourseId());
        values.put("course_title", info.getCourseTitle());
        values.put("first_title", info.getFirstTitle());
        values.put("second_title", info.getSecondTitle());
        values.put("sort_num", info.getSortNum());
        return values;
    }

    /**
     * 从数据库中删除一条记录
     *
     * @param info 下载信息
     */
    public void delete(final PolyvDownloadInfo info) {
        // Matches the full primary key, so only the row for this exact course, vid, bitrate and
        // file type is removed; other bitrates of the same vid stay.
        SINGLE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                getWritableDatabase().execSQL("delete from " + TABLE_NAME + " where course_id=? and vid=? and bitrate=? and file_type=?", new Object[]{
                        info.getCourseId(),
                        info.getVid(),
                        info.getBitrate(),
                        info.getFileType()
                });
            }
        });
    }

    /**
     * 更新数据库中下载信息的进度
     *
     * @param info    下载信息
     * @param percent 当前进度
     * @param total   总值
     */
    public void update(final PolyvDownloadInfo info, final long percent, final long total) {
        // Keyed by the full primary key; writing percent equal to a positive total, e.g. 1024 and
        // 1024, is what makes isDownload and getTotalDownloadSize count the row as finished, while
        // a total of 0 never counts.
        SINGLE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                getWritableDatabase().execSQL("update " + TABLE_NAME + " set percent=?,total=? where course_id=? and vid=? and bitrate=? and file_type=?", new Object[]{
                        percent, total, info.getCourseId(), info.getVid(), info.getBitrate(), info.getFileType()
                });
            }
        });
    }

    /**
     * 数据库更新文件大小
     *
     * @param info 下载信息
     * @param fileSize 文件大小
     */
    public void updateFileSize(final PolyvDownloadInfo info, final long fileSize){
        // Only file_size changes; getTotalDownloadSize sums this column over finished rows.
        SINGLE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                getWritableDatabase().execSQL("update " + TABLE_NAME + " set file_size=? where course_id=? and vid=? and bitrate=? and file_type=?", new Object[]{
                        fileSize, info.getCourseId(), info.getVid(), info.getBitrate(), info.getFileType()
                });
            }
        });
    }

    /**
     * 数据库更新时长
     *
     * @param info     下载信息
     * @param duration 影片时长
     */
    public void update(final PolyvDownloadInfo info, final String duration) {
        // Chosen over the progress update by its String argument; it rewrites only duration for
        // the row with the same full key.
        SINGLE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                getWritableDatabase().execSQL("update " + TABLE_NAME + " set duration=? where course_id=? and vid=? and bitrate=? and file_type=?",
                        new Object[]{
                                duration, info.getCourseId(), info.getVid(), info.getBitrate(), info.getFileType()
                        });
            }
        });
    }

    /**
     * 检查数据库中是否存在指定点播视频的下载信息
     *
     * @param info 下载信息
     * @return 是否存在存在 true 存在 false 不存在
     */
    public boolean isAdd(PolyvDownloadInfo info) {
        // The selected columns are never read; only the row count decides the result.
        boolean isAdd = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // bitrate is not in the filter, so a row at any bitrate of the same vid, type and
            // course counts.
            cursor = db.rawQuery("select vid ,duration,file_size,file_type from " + TABLE_NAME + " where course_id=? and vid=?  and file_type=?", new String[]{
                    info.getCourseId() + "", info.getVid() + "", info.getFileType() + ""
            });
            // true when at least one row matches.
            if (cursor.getCount() > 0) {// 存在
                isAdd = true;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isAdd;
    }

    /**
     * 查询vid视频是否下载完毕
     *
     * @param vid 视频vid
     * @return 是否下载完毕
     */
    public boolean isDownload(String vid) {
        // Starts true and is cleared only when no finished row matches; e.g. a row with percent
        // 512 and total 1024 gives zero matches and so false.
        boolean isDownload = true;
        Cursor cursor = null;
        try {
            // Matches the vid in any course, bitrate or file type; one row with a nonzero total
            // equal to percent is enough.
            String sql = "select vid from " + TABLE_NAME + " where  vid=? and total > 0 and total = percent";
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.rawQuery(sql, new String[]{vid});
            if (cursor.getCount() < 1) {// 不存在
                isDownload = false;
            }

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isDownload;
    }

    /**
     * 获得下载的总大小
     *
     * @return 已下载完成的文件总大小
     */
    public long getTotalDownloadSize() {
        // Sums file_size over finished rows only, e.g. rows (file_size 300, percent 10, total 10)
        // and (file_size 500, percent 4, total 10) give 300.
        long size = 0;
        Cursor cursor = null;
        try {
            String sql = "select sum(file_size) as sum from " + TABLE_NAME + " where  total > 0 and total = percent";
            cursor = getWritableDatabase().rawQuery(sql, new String[0]);
            if (!cursor.moveToFirst()) {
                return size;
            }
            size = cursor.getLong(0);

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return size;
    }

    /**
     * 查询数据库下载内容
     *
     * @return 下载信息列表 LinkedList
     */
    public LinkedList<PolyvDownloadInfo> getList() {
        // Returns every downloadlist row, finished or not, as one PolyvDownloadInfo each with all
        // stored fields; create_time is not read.
        LinkedList<PolyvDownloadInfo> videos = new LinkedList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // sort_num is a text column, so rows are ordered by text comparison, e.g. '10' sorts
            // before '2'.
            cursor = db.rawQuery("select vid,title,duration,file_size,bitrate,file_type, percent,total,course_id,course_title,first_title,second_title,sort_num  from " + TABLE_NAME + " order by sort_num", null);
            while (cursor.moveToNext()) {
                String vid = cursor.getString(cursor.getColumnIndex("vid"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                long fileSize = cursor.getLong(cursor.getColumnIndex("file_size"));
                int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
                long percent = cursor.getLong(cursor.getColumnIndex("percent"));
                long total = cursor.getLong(cursor.getColumnIndex("total"));
                int fileType = cursor.getInt(cursor.getColumnIndex("file_type"));
                int courseId = cursor.getInt(cursor.getColumnIndex("course_id"));
                String courseTitle = cursor.getString(cursor.getColumnIndex("course_title"));
                String firstTitle = cursor.getString(cursor.getColumnIndex("first_title"));
                String secondTitle = cursor.getString(cursor.getColumnIndex("second_title"));
                String sortNum = cursor.getString(cursor.getColumnIndex("sort_num"));

                // The constructor takes duration before fileSize and bitrate, with title last; the
                // remaining fields are set through setters.
                PolyvDownloadInfo info = new PolyvDownloadInfo(vid, duration, fileSize, bitrate, title);
                info.setFileType(fileType);
                info.setPercent(percent);
                info.setTotal(total);
                info.setCourseId(courseId);
                info.setCourseTitle(courseTitle);
                info.setFirstTitle(firstTitle);
                info.setSecondTitle(secondTitle);
                info.setSortNum(sortNum);
                videos.addLast(info);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return videos;
    }


    /**
     * Groups by course_id to give one Course per course that has any download row; the title comes
     * from a row of that group, and groups are ordered by create_time, newest first.
     */
    public List<Course> getCourseList() {
        List<Course> courses = new LinkedList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.rawQuery("select course_id, course_title from " + TABLE_NAME + " group by course_id order by create_time desc", null);
            while (cursor.moveToNext()) {
                int courseId = cursor.getInt(cursor.getColumnIndex("course_id"));
                String courseTitle = cursor.getString(cursor.getColumnIndex("course_title"));
                Course course = new Course();
                course.setCourseId(courseId);
                course.setTitle(courseTitle);
                courses.add(course);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return courses;
    }


    /**
     * 查询数据库下载指定课程的内容
     *
     * @param courseId 课程id
     * @return 下载信息列表 LinkedList
     */
    public LinkedList<PolyvDownloadInfo> listByCourseId(int courseId) {
        // Same row mapping and sort_num text order as getList, limited to one course; the int
        // courseId is concatenated into the SQL text instead of being bound.
        LinkedList<PolyvDownloadInfo> videos = new LinkedList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();

            String sql = "select vid,title,duration,file_size,bitrate,file_type, percent,total,course_id,course_title,first_title,second_title,sort_num  from " + TABLE_NAME + " where course_id=" + courseId + " order by sort_num";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String vid = cursor.getString(cursor.getColumnIndex("vid"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                long fileSize = cursor.getLong(cursor.getColumnIndex("file_size"));
                int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
                long percent = cursor.getLong(cursor.getColumnIndex("percent"));
                long total = cursor.getLong(cursor.getColumnIndex("total"));
                int fileType = cursor.getInt(cursor.getColumnIndex("file_type"));
                int mCourseId = cursor.getInt(cursor.getColumnIndex("course_id"));
                String courseTitle = cursor.getString(cursor.getColumnIndex("course_title"));
                String firstTitle = cursor.getString(cursor.getColumnIndex("first_title"));
                String secondTitle = cursor.getString(cursor.getColumnIndex("second_title"));
                String sortNum = cursor.getString(cursor.getColumnIndex("sort_num"));

                PolyvDownloadInfo info = new PolyvDownloadInfo(vid, duration, fileSize, bitrate, title);
                info.setFileType(fileType);
                info.setPercent(percent);
                info.setTotal(total);
                info.setCourseId(mCourseId);
                info.setCourseTitle(courseTitle);
                info.setFirstTitle(firstTitle);
                info.setSecondTitle(secondTitle);
                info.setSortNum(sortNum);
                videos.addLast(info);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return videos;
    }

    /**
     * Takes the same class lock as getInstance, so no new helper is built while this one is torn
     * down.
     */
    public void release() {
        synchronized (PolyvDownloadSQLiteHelper.class) {
        try {
            if (sqLiteHelper != null) {
                String databaseName = sqLiteHelper.getDatabaseName();
                // Only the default single-account database is emptied of download rows; with a
                // per-directory path the name differs and that account's rows stay. recordlist and
                // coverimage are left untouched either way.
                if (databaseName.equals(DATABASENAME)){
                // 如果是单下载实例，那么则清空所有的下载缓存
                // 清空下载表
                    PolyvCommonLog.d("db", "delete table");
                    sqLiteHelper.getWritableDatabase().delete(TABLE_NAME, null, null);
                }

                // Closing and clearing the field makes the next getInstance build a fresh helper,
                // which may pick a different path if the download directory or account mode has
                // changed.
                sqLiteHelper.close();
                sqLiteHelper = null;
            }
        } catch (Exception e) {
            // Any failure, including one during the delete, is logged and swallowed; if it happens
            // before the field is cleared, the old helper stays in place.
            PolyvCommonLog.exception(e);
        }
        }
    }


    // ---------------------------视频播放记录的功能-----------------

    /**
     * 数据库中插入一条播放记录信息
     *
     * @param info 播放记录信息
     */
    public void insert(final PolyvRecordInfo info) {
        // A second insert for a vid already in recordlist fails on the primary key and the
        // exception is discarded, so the stored position stays; update is what moves it.
        SINGLE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getWritableDatabase().execSQL("insert into recordlist(vid, position) values(?, ?)",
                            new Object[]{
                                    info.getVid(),
                                    info.getPosition()
                            });
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * 更新数据库中播放记录的进度
     *
     * @param info     播放信息
     * @param position 播放到的位置
     */
    public void update(final PolyvRecordInfo info, final long position) {
        // Changes nothing when the vid has no row, so the record must have been inserted first.
        SINGLE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                getWritableDatabase().execSQL("update recordlist set position=? where vid=? ", new Object[]{
                        position, info.getVid()
                });
            }
        });
    }


    /**
     * 检查数据库中是否存在指定点播视频的播放记录信息
     *
     * @param vid 点播视频vid
     * @return 播放记录信息，不存在时为 null
     */
    public PolyvRecordInfo getRecordInfo(String vid) {
        // Returns null when the vid has no record; the primary key allows at most one row, so only
        // the first is read.
        PolyvRecordInfo recordInfo = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.rawQuery("select vid , position from recordlist where vid=? ", new String[]{vid});
            if (cursor.moveToNext()) {
                String recordVid = cursor.getString(cursor.getColumnIndex("vid"));
                long position = cursor.getLong(cursor.getColumnIndex("position"));

                recordInfo = new PolyvRecordInfo();
                recordInfo.setVid(recordVid);
                recordInfo.setPosition(position);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return recordInfo;
    }





    // ---------------------------视频封面的功能-----------------


    /**
     * 查询课程封面信息
     *
     * @param courseId 课程id
     * @return 课程封面信息，不存在时为 null
     */
    public PolyvCoverImage getCoverImage(int courseId) {
        // Returns null when the course has no cover row; PolyvCoverImageServer uses that null to
        // choose between insert and update.
        PolyvCoverImage image = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.rawQuery("select course_id , course_cover_url from coverimage where course_id=? ", new String[]{courseId + ""});
            if (cursor.moveToNext()) {
                int mCourseId = cursor.getInt(cursor.getColumnIndex("course_id"));
                String courseCoverUrl = cursor.getString(cursor.getColumnIndex("course_cover_url"));

                image = new PolyvCoverImage();
                image.setCourseId(mCourseId);
                image.setCourseCoverUrl(courseCoverUrl);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return image;
    }


    /**
     * 数据库中插入一条课程封面信息
     *
     * @param info 课程封面信息
     */
    public void insert(final PolyvCoverImage info) {
        // Plain insert on the course_id key, so a second insert for the same course throws inside
        // the queued task; PolyvCoverImageServer looks the row up first.
        SINGLE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                getWritableDatabase().execSQL("insert into coverimage(course_id, course_cover_url) values(?,?)",
                        new Object[]{
                                info.getCourseId(),
                                info.getCourseCoverUrl()
                        });
            }
        });
    }


    /**
     * 更新数据库中课程封面信息
     *
     * @param info  课程封面信息
     */
    public void update(final PolyvCoverImage info) {
        // Updates only the URL of an existing course id; no row is created when none exists.
        SINGLE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                getWritableDatabase().execSQL("update coverimage set course_cover_url=? where course_id=? ", new Object[]{
                        info.getCourseCoverUrl(),
                        info.getCourseId()
                });
            }
        });
    }
}
