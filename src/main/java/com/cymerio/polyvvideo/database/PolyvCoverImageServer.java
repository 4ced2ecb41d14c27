/*
 * Stores a course's cover image record: it looks up the course id synchronously on the caller's
 * thread, then queues an insert when no row exists or an update of the cover URL when one does.
 */
package com.cymerio.polyvvideo.database;

import android.content.Context;

import com.cymerio.polyvvideo.bean.PolyvCoverImage;

/**
 * 课程封面记录服务
 *
 */
public class PolyvCoverImageServer {

    /**
     * 插入或更新课程封面记录
     *
     * @param recordStates 课程封面信息
     */
    public static void insertOrCreateCoverImage(Context context, PolyvCoverImage recordStates) {
        PolyvDownloadSQLiteHelper sqLiteHelper = PolyvDownloadSQLiteHelper.getInstance(context);
        if (sqLiteHelper.getCoverImage(recordStates.getCourseId()) == null) {
            PolyvDownloadSQLiteHelper.getInstance(context).insert(recordStates);
        } else {
            PolyvDownloadSQLiteHelper.getInstance(context).update(recordStates);
        }
    }
}
