/*
 * Drives VideoDownloader against the backend replacement from BackendTestCase. Each test starts a
 * Weex host, gives its instance to a fresh downloader, serves a video through WeexHost.serveVideo,
 * then reads the downloader's replies through a WeexHost.Result. Downloads finish in the
 * background, so the tests poll the cache rows with Backend.waitFor instead of asserting right
 * after download. tearDown releases the host database and sets the mobile-data download permission
 * in Configure back to false, so the next test starts with it off.
 */
package com.cymerio.polyvvideo.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.alibaba.fastjson.JSONArray;
import com.cymerio.polyvvideo.bean.Course;
import com.cymerio.polyvvideo.bean.PolyvDownloadInfo;
import com.cymerio.polyvvideo.contant.Configure;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.gardevik.app.CymerioApplication;
import com.taobao.weex.WXSDKInstance;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import testsupport.Backend;
import testsupport.BackendTestCase;
import testsupport.WeexHost;

@Config(application = CymerioApplication.class)
public class VideoDownloaderTest extends BackendTestCase {
	private WXSDKInstance instance;
	private VideoDownloader downloader;

	@Before
	public void setUp() {
		instance = WeexHost.start();
		downloader = new VideoDownloader();
		// Set by hand before any call, so the downloader works on the instance of the host that
		// was just started.
		downloader.mWXSDKInstance = instance;
	}

	@After
	public void tearDown() {
		WeexHost.releaseDatabase(instance.getContext());
		Configure.setAllowMobileNetworkToDownload(false);
	}

	/**
	 * Builds the one-element array that download takes. Every item is for course 7 with bitrate 1,
	 * and the tests expect the file for vid d1 to be named d1_1.mp4.
	 */
	private static JSONArray item(String vid) {
		return JSONArray.parseArray("[{\"vid\":\"" + vid + "\",\"courseId\":7,\"courseTitle\":\"Course 7\",\"title\":\"Lesson " + vid
				+ "\",\"sortNum\":\"001\",\"bitrate\":1}]");
	}

	/**
	 * Asks getCacheVideos for course 7 and reads the rows from the last reply, under cacheVideos.
	 * The lambdas passed to waitFor call it on every poll, so each check sees fresh rows.
	 */
	private List<PolyvDownloadInfo> rows() {
		WeexHost.Result result = new WeexHost.Result();
		downloader.getCacheVideos(7, result);
		@SuppressWarnings("unchecked")
		List<PolyvDownloadInfo> rows = (List<PolyvDownloadInfo>) result.last().get("cacheVideos");
		return rows;
	}

	@Test
	public void downloadFetchesTheVideoAndRecordsItOnce() {
		// Serves 40000 bytes with a duration of 00:01:05 for vid d1. Once the download is done,
		// the row's percent, total and file size all equal that byte count.
		WeexHost.serveVideo(server, "d1", "00:01:05", 40000);
		WeexHost.network(true);
		WeexHost.Result result = new WeexHost.Result();
		downloader.download(false, item("d1"), result);
		assertEquals("start", result.last().get("code"));
		File file = new File(PolyvSDKClient.getInstance().getDownloadDir(), "d1_1.mp4");
		// Percent reaches 40000 only when the whole file has arrived, so this waits for the
		// finished download and not just for the first row.
		Backend.waitFor(() -> rows().size() == 1 && rows().get(0).getPercent() == 40000 && "00:01:05".equals(rows().get(0).getDuration()));
		assertEquals(40000, file.length());
		PolyvDownloadInfo row = rows().get(0);
		assertEquals(40000, row.getTotal());
		assertEquals(40000, row.getFileSize());
		// the same item again: its row is there, so nothing is added or restarted
		downloader.download(false, item("d1"), result);
		assertEquals(1, rows().size());
		// With the one 40000-byte download in place, the total comes back as 40000L.
		downloader.getTolalDownloadSize(result);
		assertEquals(40000L, result.last().get("totalDownloadSize"));
		// Registers 1000 blocks, 500 free and 400 available. The available size is the available
		// blocks times the shadow's 4096-byte block size: 400 × 4096 = 1638400.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 400);
		downloader.getAvailableStorageSize(result);
		assertEquals(400L * 4096, result.last().get("availableSize"));
	}

	@Test
	public void wifiOnlyOnMobileDataKeepsTheRowButWaits() {
		WeexHost.serveVideo(server, "d2", "00:00:10", 1000);
		// No Wi-Fi and mobile data not allowed: the reply is pause, and the row is still written
		// but no file appears.
		WeexHost.network(false);
		WeexHost.Result result = new WeexHost.Result();
		downloader.download(false, item("d2"), result);
		assertEquals("pause", result.last().get("code"));
		Backend.waitFor(() -> rows().size() == 1);
		assertFalse(new File(PolyvSDKClient.getInstance().getDownloadDir(), "d2_1.mp4").exists());
		// allowed on mobile data, the next request starts it
		downloader.download(true, item("d3"), result);
		assertEquals("start", result.last().get("code"));
	}

	@Test
	public void cachedCoursesCountTheirVideosAndCarryTheCover() {
		WeexHost.serveVideo(server, "d4", "00:00:20", 2000);
		WeexHost.network(true);
		WeexHost.Result result = new WeexHost.Result();
		// The cover is stored before any download for course 7, and it comes back later on the
		// course from getCacheCourse.
		downloader.saveCourseCoverImage(7, "http://media.example/covers/7.png", result);
		downloader.download(false, item("d4"), result);
		// The server serves no video with this vid and the item has no title. Its row stays
		// unfinished, which gives the one downloading entry counted below.
		downloader.download(false, JSONArray.parseArray("[{\"vid\":\"missing\",\"courseId\":7,\"sortNum\":\"002\"}]"), result);
		Backend.waitFor(() -> rows().size() == 2 && rows().get(0).getPercent() == 2000);
		downloader.getCacheCourse(result);
		@SuppressWarnings("unchecked")
		Course course = ((List<Course>) result.last().get("cacheCourse")).get(0);
		assertEquals(7, course.getCourseId());
		assertEquals("Course 7", course.getTitle());
		// d4 has finished and the missing vid has not, so each count is 1.
		assertEquals(1, course.getDownloadedNum());
		assertEquals(1, course.getDownloadingNum());
		assertEquals("http://media.example/covers/7.png", course.getCoverUrl());
		// This test never sets Configure's old-version flag, so the reply is false.
		downloader.isOldVersion(result);
		assertEquals(false, result.last().get("isOldVersion"));
	}

	@Test
	public void deleteAllRemovesFilesAndRowsAndClearOldVideoEmptiesTheOldFolder() throws Exception {
		WeexHost.serveVideo(server, "d5", "00:00:20", 3000);
		WeexHost.network(true);
		WeexHost.Result result = new WeexHost.Result();
		downloader.download(false, item("d5"), result);
		File file = new File(PolyvSDKClient.getInstance().getDownloadDir(), "d5_1.mp4");
		Backend.waitFor(() -> file.exists() && rows().size() == 1 && rows().get(0).getPercent() == 3000);
		// Removes every cached file and row for all courses. The file is gone as soon as the call
		// returns, but the rows are awaited.
		downloader.deleteAllCacheCourse(result);
		assertEquals(true, result.last().get("success"));
		assertFalse(file.exists());
		Backend.waitFor(() -> rows().isEmpty());

		// Creates a file under polyvdownload/course on external storage for clearOldVideo to
		// remove.
		File old = new File(Environment.getExternalStorageDirectory(), "polyvdownload/course");
		assertTrue(old.mkdirs());
		assertTrue(new File(old, "v_1.mp4").createNewFile());
		Configure.setOldVersion(true);
		// clearOldVideo runs in the background and sets the old-version flag back to false when it
		// is done. The test waits for that flag before checking that the file is gone.
		downloader.clearOldVideo();
		Backend.waitFor(() -> !Configure.isOldVersion());
		assertFalse(new File(old, "v_1.mp4").exists());
	}
}
