/*
 * Wraps the SQLite download helper to answer questions about downloaded videos: whether a row
 * exists, which of a course's videos are finished or still in progress, per-course summaries, and
 * total size. The finished/unfinished split is derived by getPolyvDownloadInfos from each row's
 * stored progress over its total. getCourseList reuses both filtered lists to count rows per
 * course and attaches a cover URL. Every method is static, holds no state, and fetches fresh rows
 * through getInstance(context) on each call.
 */
package com.cymerio.polyvvideo.database;

import android.content.Context;

import com.cymerio.polyvvideo.bean.Course;
import com.cymerio.polyvvideo.bean.PolyvCoverImage;
import com.cymerio.polyvvideo.bean.PolyvDownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class PolyvDownloadServer {

    /**
     * 该数据在数据库中是否存在
     */
    public static boolean isExist(Context context, PolyvDownloadInfo downloadInfo) {
        return PolyvDownloadSQLiteHelper.getInstance(context).isAdd(downloadInfo);
    }

    /**
     * 获取指定课程已下载列表
     */
    public static List<PolyvDownloadInfo> getDownloadedList(Context context, int courseId) {
        // The same per-course query feeds both lists; only the isDownloaded flag passed to the
        // filter differs, so the two lists split one set of rows.
        List<PolyvDownloadInfo> poolList = PolyvDownloadSQLiteHelper.getInstance(context).listByCourseId(courseId);
        return getPolyvDownloadInfos(poolList, true);
    }

    /**
     * 获取指定课程正在下载列表
     */
    public static List<PolyvDownloadInfo> getDownloadingList(Context context, int courseId) {
        List<PolyvDownloadInfo> poolList = PolyvDownloadSQLiteHelper.getInstance(context).listByCourseId(courseId);
        return getPolyvDownloadInfos(poolList, false);
    }

    /**
     * 获取所有课程下载列表
     */
    public static List<Course> getCourseList(Context context) {
        List<Course> courseList = PolyvDownloadSQLiteHelper.getInstance(context).getCourseList();
        // Each course costs two course queries (one per filter) plus a cover lookup, and the
        // counts are written into the Course objects returned by the helper.
        for(Course course : courseList) {
            int downloadedNum = getDownloadedList(context, course.getCourseId()).size();
            int downloadingNum = getDownloadingList(context, course.getCourseId()).size();
            course.setDownloadedNum(downloadedNum);
            course.setDownloadingNum(downloadingNum);

            PolyvCoverImage coverImage = PolyvDownloadSQLiteHelper.getInstance(context).getCoverImage(course.getCourseId());
            // A course with no saved cover gets an empty string rather than null.
            course.setCoverUrl(coverImage != null ? coverImage.getCourseCoverUrl() : "");
        }
        return courseList;
    }

    /**
     * 获取已下载的视频总容量大小
     */
    public static long getTotalDownloadSize(Context context) {
        return PolyvDownloadSQLiteHelper.getInstance(context).getTotalDownloadSize();
    }

    private static List<PolyvDownloadInfo> getPolyvDownloadInfos(List<PolyvDownloadInfo> poolList, boolean isDownloaded) {
        // A null list from the helper is passed back as null rather than as an empty list.
        if (poolList == null) {
            return null;
        }

        List<PolyvDownloadInfo> downloadInfoList = new ArrayList<>();
        for (PolyvDownloadInfo info : poolList) {
            long count = info.getPercent();
            long total = info.getTotal();
            int percentage = 0;
            // A total of 0 means the size is not yet known, so percentage stays 0 and the row
            // counts as downloading.
            if (total != 0) {
                // Integer division truncates, so only progress equal to total gives exactly 100:
                // count 999 with total 1000 gives 99900 / 1000 = 99, which is still downloading.
                percentage = (int) (count * 100 / total);
            }

            // Exactly 100 counts as finished and every other value as unfinished, so across the
            // two calls each row falls in exactly one list.
            if (percentage == 100) {
                if (isDownloaded) {
                    downloadInfoList.add(info);
                }
            } else {
                if (!isDownloaded) {
                    downloadInfoList.add(info);
                }
            }
        }

        return downloadInfoList;
    }

}
