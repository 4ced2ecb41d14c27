/*
 * Weex module bridging JS calls to the Polyv downloader and the local SQLite download records.
 * download turns JSON items into PolyvDownloadInfo rows, inserts the new ones, starts SDK
 * downloaders when the network check allows, and fills in durations on a background thread.
 * DownloadProgressListener writes size and progress back to each row, and PolyvDownloadServer
 * later reads those values to split finished from unfinished videos. Downloaders that were started
 * are kept so destroy can detach their listeners. The other methods query or delete rows, report
 * storage figures, and remove a legacy download directory.
 */
package com.cymerio.polyvvideo.module;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDevMountInfo;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.log.PolyvCommonLog;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.cymerio.polyvvideo.bean.Course;
import com.cymerio.polyvvideo.bean.PolyvCoverImage;
import com.cymerio.polyvvideo.bean.PolyvDownloadInfo;
import com.cymerio.polyvvideo.contant.Configure;
import com.cymerio.polyvvideo.database.PolyvCoverImageServer;
import com.cymerio.polyvvideo.database.PolyvDownloadSQLiteHelper;
import com.cymerio.polyvvideo.database.PolyvDownloadServer;
import com.cymerio.polyvvideo.util.PolyvNetworkUtils;
import com.cymerio.polyvvideo.util.PolyvStorageUtils;
import com.cymerio.polyvvideo.util.PolyvTaskExecutorUtils;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class VideoDownloader extends WXSDKEngine.DestroyableModule {

    /**
     * Holds only downloaders actually started by download (new rows with the network check
     * passed); entries are never removed.
     */
    private List<PolyvDownloader> polyvDownloaders = new ArrayList<>();

    private static final String OLD_DOWNLOAD_DIR = "polyvdownload"; // 旧版本下载存放的目录

    /**
     * 清除旧的下载目录
     */
    @JSMethod
    public void clearOldVideo() {
        // Uses the context of the Weex instance that hosts this module.
        clearOldVideo(mWXSDKInstance.getContext());
    }

    @JSMethod
    public void getCacheVideos(int courseId, final JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        // Returns every row of the course, finished or not, unlike the filtered lists in
        // PolyvDownloadServer.
        LinkedList<PolyvDownloadInfo> cacheVideos = PolyvDownloadSQLiteHelper.getInstance(context).listByCourseId(courseId);
        Map<String, Object> map = new HashMap<>();
        map.put("cacheVideos", cacheVideos);
        callback.invoke(map);
    }

    @JSMethod
    public void getCacheCourse(final JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        // Each Course comes back with its finished and unfinished counts and cover URL already
        // set.
        List<Course> cacheCourse = PolyvDownloadServer.getCourseList(context);
        Map<String, Object> map = new HashMap<>();
        map.put("cacheCourse", cacheCourse);
        callback.invoke(map);
    }

    @JSMethod
    public void isOldVersion(final JSCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("isOldVersion", Configure.isOldVersion());
        callback.invoke(map);
    }

    @JSMethod
    public void download(boolean allowMobileNetwork, final JSONArray jsonArray, final JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        // The mobile-network preference is stored in Configure before the network check below
        // runs.
        Configure.setAllowMobileNetworkToDownload(allowMobileNetwork);

        List<PolyvDownloadInfo> downloadInfoList = new ArrayList<>();
        for(int i=0; i<jsonArray.size(); i++) {
            // Each element becomes a row with file type 0 and a default bitrate when none is
            // given.
            PolyvDownloadInfo polyvDownloadInfo = jsonObjectToVo(jsonArray.getJSONObject(i));
            downloadInfoList.add(polyvDownloadInfo);
        }

        // The network check is made once and applies to the whole batch.
        boolean isDownload = PolyvNetworkUtils.allowDownload(context);

        // 创建下载任务
        for (PolyvDownloadInfo downloadInfo : downloadInfoList) {
            // Items already stored are skipped: no insert, no downloader and no listener.
            if (!PolyvDownloadServer.isExist(context, downloadInfo)) {
                PolyvDownloadSQLiteHelper.getInstance(context).insert(downloadInfo);

                String vid = downloadInfo.getVid();
                final int bitrate = downloadInfo.getBitrate();
                final int fileType = downloadInfo.getFileType();
                final PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate, fileType);
                // When downloads are not allowed, the row is still inserted but nothing starts,
                // and the callback reports "pause".
                if(isDownload) {
                    // The listener is bound to this item's info, so its progress updates the
                    // matching row.
                    polyvDownloader.setPolyvDownloadProressListener2(new DownloadProgressListener(context, downloadInfo));
                    polyvDownloader.start(context);
                    polyvDownloaders.add(polyvDownloader);
                }
            }
        }
        // Gets the whole batch, including items skipped above, and returns without waiting for the
        // thread.
        asyncFillDownloadInfo(downloadInfoList, context);

        // The code is sent through returnCode, so the JS callback stays alive after this call.
        returnCode(isDownload ? "start" : "pause", callback);
    }

    @JSMethod
    public void saveCourseCoverImage(int courseId, String courseCoverUrl, final JSCallback callback) {
        try {
            PolyvCoverImage image = new PolyvCoverImage();
            image.setCourseId(courseId);
            image.setCourseCoverUrl(courseCoverUrl);
            // A failure while saving is only logged; the callback still reports success.
            PolyvCoverImageServer.insertOrCreateCoverImage(mWXSDKInstance.getContext(), image);
        } catch (Exception e) {
            Log.e(VideoDownloader.class.getSimpleName(), e.getMessage());
        }
        returnCode("success", callback);
    }

    @JSMethod
    public void deleteAllCacheCourse(final JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        List<PolyvDownloadInfo> downloadList = PolyvDownloadSQLiteHelper.getInstance(context).getList();
        for (PolyvDownloadInfo info : downloadList) {
            String vid = info.getVid();
            int bitrate = info.getBitrate();
            int fileType = info.getFileType();

            //清除下载文件及下载信息
            PolyvDownloaderManager.clearPolyvDownload(vid, bitrate, fileType).delete();
            PolyvDownloadSQLiteHelper.getInstance(context).delete(info);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("success", true);
        // success is always true; no per-item result is checked.
        callback.invoke(map);
    }

    @JSMethod
    public void getAvailableStorageSize(final JSCallback callback) {
        Context context = mWXSDKInstance.getContext();

        Map<String, Object> map = new HashMap<>();
        map.put("availableSize", PolyvStorageUtils.getAvailableStorageSize(context));
        callback.invoke(map);
    }

    @JSMethod
    public void getTolalDownloadSize(final JSCallback callback) {
        Context context = mWXSDKInstance.getContext();

        Map<String, Object> map = new HashMap<>();
        map.put("totalDownloadSize", PolyvDownloadServer.getTotalDownloadSize(context));
        callback.invoke(map);
    }

    @Override
    public void destroy() {
        // Only the listeners are detached, so progress events stop writing rows through this
        // module; the downloaders are not stopped here.
        for (PolyvDownloader downloader : polyvDownloaders) {
            downloader.setPolyvDownloadProressListener2(null);
        }
    }

    /**
     * Runs the items one after another on a new thread; the method always returns true.
     */
    private boolean asyncFillDownloadInfo(final List<PolyvDownloadInfo> downloadInfoList, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for ( PolyvDownloadInfo downloadInfo : downloadInfoList) {
                    PolyvVideoVO videoPoJo = null;
                    try {
                        // Loads the video's metadata by vid; a JSONException is logged and that
                        // item is skipped.
                        videoPoJo = PolyvSDKUtil.loadVideoJSON2Video(downloadInfo.getVid());
                    }catch (JSONException e) {
                        PolyvCommonLog.exception(e);
                    }
                    if (videoPoJo != null) {
                        String duration = videoPoJo.getDuration();
                        videoPoJo.getFileSizeMatchVideoType(PolyvBitRate.liuChang.getNum()); //默认流畅的视频大小
                        // Only the duration is written back to the row.
                        PolyvDownloadSQLiteHelper.getInstance(context).update(downloadInfo, duration);
                    }
                }
            }
        }).start();
        return true;
    }

    private void returnCode(String code, final JSCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        // invokeAndKeepAlive leaves the callback usable for later invocations.
        callback.invokeAndKeepAlive(map);
    }

    private PolyvDownloadInfo jsonObjectToVo(JSONObject jsonObject) {
        PolyvDownloadInfo polyvDownloadInfo = new PolyvDownloadInfo();
        polyvDownloadInfo.setVid(jsonObject.getString("vid"));
        polyvDownloadInfo.setCourseId(jsonObject.getInteger("courseId"));
        polyvDownloadInfo.setCourseTitle(jsonObject.getString("courseTitle"));
        polyvDownloadInfo.setFirstTitle(jsonObject.getString("firstTitle"));
        polyvDownloadInfo.setSecondTitle(jsonObject.getString("secondTitle"));
        polyvDownloadInfo.setTitle(jsonObject.getString("title"));
        polyvDownloadInfo.setSortNum(jsonObject.getString("sortNum"));
        int bitrate = PolyvBitRate.liuChang.getNum();
        // getInteger returns null for a missing key, so the liuChang bitrate number is used as the
        // default.
        polyvDownloadInfo.setBitrate(jsonObject.getInteger("bitrate") != null ? jsonObject.getInteger("bitrate") : bitrate);
        // Items built from JS always get file type 0, which is also the type used to look up their
        // downloader.
        polyvDownloadInfo.setFileType(0);

        return polyvDownloadInfo;
    }

    public void clearOldVideo(Context context) {
        // The path is read inside the callback, after PolyvDevMountInfo has been initialised with
        // the context.
        PolyvDevMountInfo.getInstance().init(context, new PolyvDevMountInfo.OnLoadCallback() {
            @Override
            public void callback() {
                final File downloadDir = new File(PolyvDevMountInfo.getInstance().getInternalSDCardPath() + File.separator
                        + OLD_DOWNLOAD_DIR);
                // Deletion runs on the single-thread pool, and the old-version flag is cleared
                // only when the directory existed and the deletion pass ran.
                if (downloadDir.exists()) {
                    PolyvTaskExecutorUtils.getInstance().executeInSinglePool(new Runnable() {
                        @Override
                        public void run() {
                            deleteDir(downloadDir);
                            Configure.setOldVersion(false);
                        }

                        private void deleteDir(File dir) {
                            try {
                                // Anything thrown during the recursive delete is logged rather
                                // than propagated, and the flag is still cleared afterwards.
                                if (!dir.exists() || !dir.isDirectory()) {
                                    return;
                                }

                                deleteFile(dir);
                            } catch (Exception e) {
                                PolyvCommonLog.exception(e);
                            }
                        }

                        // Deletes files recursively, then each emptied directory itself.
                        private void deleteFile(File dir) {
                            File[] fileList = dir.listFiles();
                            for (File cacheFile : fileList) {
                                if (cacheFile.isFile()) {
                                    cacheFile.delete();
                                } else {
                                    deleteFile(cacheFile);
                                }
                            }
                            dir.delete();
                        }
                    });
                }
            }
        });
    }

    /**
     * One listener per started video; it holds the context weakly and remembers the last total
     * reported.
     */
    class DownloadProgressListener implements IPolyvDownloaderProgressListener2 {

        /**
         * Makes sure updateFileSize runs only once per listener, on the first non-zero total.
         */
        private boolean firstDownload = false;
        private WeakReference<Context> contextWeakReference;
        private PolyvDownloadInfo downloadInfo;
        /**
         * Last reported total, reused when success is reported.
         */
        private long total;

        public DownloadProgressListener(Context context, PolyvDownloadInfo downloadInfo) {
            this.contextWeakReference = new WeakReference<Context>(context);
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onDownload(long current, long total) {
            // A zero total is ignored, so nothing is written until the size is known.
            if (total == 0) {
                return;
            }

            this.total = total;
            // 首次获取到文件总大小时，更新文件大小
            if (firstDownload == false && total > 0) {
                PolyvDownloadSQLiteHelper.getInstance(contextWeakReference.get()).updateFileSize(downloadInfo, total);
                firstDownload = true;
            }

            // Every progress event writes both current and total to the row.
            PolyvDownloadSQLiteHelper.getInstance(contextWeakReference.get()).update(downloadInfo, current, total);
        }

        @Override
        public void onDownloadSuccess(int errorCode) {
            // If success arrives with no progress event, total is set to 1 so the row stores 1 of
            // 1, which PolyvDownloadServer computes as 1 * 100 / 1 = 100 and lists as downloaded;
            // a stored 0 total would give 0 and keep it downloading.
            if (this.total == 0) {
                this.total = 1;
            }
            PolyvDownloadSQLiteHelper.getInstance(contextWeakReference.get()).update(downloadInfo, this.total, this.total);
        }

        @Override
        public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {}
    }

}
