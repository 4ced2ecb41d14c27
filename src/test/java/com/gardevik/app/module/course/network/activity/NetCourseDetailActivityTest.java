/*
 * Robolectric tests of the online-course detail screen against the test backend. They cover
 * playing free and locked lessons, saving a favourite, and resuming from the recent-study list.
 * They cover buying through the Alipay page or from the balance, as well as the pay page's back
 * key and success address. They also cover queuing free lessons for download. The open and
 * buyWhenReady helpers wait for the catalog and the buy button, so no click lands before the
 * asynchronous loads have arrived. server.store() is used both to set up balances and purchases
 * and to check orders, favourites and learning records.
 */
package com.gardevik.app.module.course.network.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.clickItem;
import static testsupport.Screens.latestPopup;
import static testsupport.Screens.logIn;
import static testsupport.Screens.row;
import static testsupport.Screens.start;
import static testsupport.Screens.started;
import static testsupport.Screens.startedForResult;
import static testsupport.Screens.text;
import static testsupport.Screens.waitForToast;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.module.course.network.download.DownloadCourseInfo;
import com.gardevik.app.module.course.network.download.DownloadService;
import com.gardevik.app.view.popup.PayAffirmPopup;
import com.gardevik.app.view.popup.PayTypeSelectPopup;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class NetCourseDetailActivityTest extends BackendTestCase {

	@Before
	public void setUp() {
		logIn("13800000001");
	}

	/** The detail screen as a course row opens it, once its course (and, unbought, the balance) arrived. */
	private static ActivityController<NetCourseDetailActivity> open(Intent intent) {
		ActivityController<NetCourseDetailActivity> controller = Robolectric.buildActivity(NetCourseDetailActivity.class, intent).setup();
		ListView catalog = (ListView) controller.get().findViewById(R.id.netcourse_catalog_list);
		// The catalog adapter is set only once the course has loaded, so a non-null adapter is the
		// readiness signal.
		Backend.waitFor(() -> catalog.getAdapter() != null);
		return controller;
	}

	private static Intent course(int courseId) {
		// An explicit intent for the detail screen carrying courseId as an int extra.
		return new Intent(RuntimeEnvironment.getApplication(), NetCourseDetailActivity.class).putExtra("courseId", courseId);
	}

	private static View buyWhenReady(NetCourseDetailActivity detail) {
		View buy = detail.findViewById(R.id.btn_netcourse_buy);
		// Waiting for VISIBLE keeps the click from landing before the asynchronous state has shown
		// the buy button.
		Backend.waitFor(() -> buy.getVisibility() == View.VISIBLE);
		return buy;
	}

	/**
	 * Course 804 has three lessons and only the first is free. A locked lesson only toasts, the
	 * free one plays and is recorded, and the favourite button ends up showing the saved state.
	 */
	@Test
	public void detailPlaysFreeLessonsOnlyAndKeepsAFavourite() {
		NetCourseDetailActivity detail = open(course(804)).get();
		ListView catalog = (ListView) detail.findViewById(R.id.netcourse_catalog_list);
		assertEquals(3, catalog.getAdapter().getCount());
		assertEquals("第3讲 暖通", text(row(catalog, 2), R.id.netcourse_catalog_item));
		assertEquals("钱老师", text(detail, R.id.net_course_teacher));
		assertEquals("3节", text(detail, R.id.net_course_catalogsize));

		// The second lesson needs buying, so clicking it only shows a toast.
		clickItem(catalog, 1);
		assertEquals("购买后才可观看", ShadowToast.getTextOfLatestToast());
		clickItem(catalog, 0);
		VideoView video = (VideoView) detail.findViewById(R.id.vv_netcourse_play);
		// The player URI ends with the lesson's video id as the videoid query value.
		assertTrue(shadowOf(video).getVideoURIString().endsWith("videoid=cc-video-804-1"));
		assertEquals("第1讲 给排水", text(detail, R.id.tv_netcourse_name));
		// The learning record is written asynchronously, so the test waits for the row with this
		// video url.
		Backend.waitFor(() -> server.store().find("learning", "videourl", "cc-video-804-1") != null);

		detail.findViewById(R.id.btn_netcourse_collect).performClick();
		Backend.waitFor(() -> "已收藏".equals(text(detail, R.id.btn_netcourse_collect)));
		// The favourite row for course 804 carries global_id "9001", the same value the purchases
		// are looked up by further down.
		assertEquals("9001", server.store().find("favourites", "courseId", 804).get("global_id"));

		// from the recent-study list: the last lesson plays at once
		Intent resume = course(801).putExtra("isFromNearTime", true).putExtra("videoId", "cc-video-801-2");
		VideoView resumed = (VideoView) open(resume).get().findViewById(R.id.vv_netcourse_play);
		assertTrue(shadowOf(resumed).getVideoURIString().endsWith("videoid=cc-video-801-2"));
	}

	@Test
	public void buyWithAlipayOrFromTheBalance() {
		NetCourseDetailActivity detail = open(course(804)).get();
		buyWhenReady(detail).performClick();
		PayTypeSelectPopup payType = (PayTypeSelectPopup) latestPopup();
		assertEquals("￥49.0元", text(payType.getContentView(), R.id.tv_paynum));
		assertEquals(View.VISIBLE, payType.getContentView().findViewById(R.id.tv_balance_nofull).getVisibility());// 12.5 < 49
		// No WeChat app is present in the test environment, so that option only shows a toast.
		payType.getContentView().findViewById(R.id.ll_pay_type_wxpay).performClick();
		assertEquals("检测到未安装微信或版本太低", ShadowToast.getTextOfLatestToast());
		payType.getContentView().findViewById(R.id.ll_pay_type_alipay).performClick();
		// The order is created on the backend before the pay page starts, so the test polls for
		// the started-for-result intent.
		Backend.waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
		IntentForResult alipay = startedForResult(detail);
		assertEquals(NetCourseAlipayWebActivity.class.getName(), alipay.intent.getComponent().getClassName());
		// The pay page gets from_flag 0 and a pay_url naming the new order's order_id.
		assertEquals(0, alipay.intent.getIntExtra("from_flag", -1));
		Map<String, Object> order = server.store().rows("course_orders").get(0);
		assertEquals("http://service.example/online_course_orders/pay_page?order_id=" + order.get("order_id"),
				alipay.intent.getStringExtra("pay_url"));
		// Opening the pay page does not mark the order paid.
		assertEquals(false, order.get("paid"));

		// Raising the balance to 100.0 and opening a fresh screen lets the balance cover the 49.0
		// price.
		server.store().user(1001).put("money", 100.0);
		NetCourseDetailActivity again = open(course(804)).get();
		buyWhenReady(again).performClick();
		// Choosing the balance opens a confirmation popup naming the course instead of paying at
		// once.
		latestPopup().getContentView().findViewById(R.id.ll_pay_type_balance).performClick();
		PayAffirmPopup affirm = (PayAffirmPopup) latestPopup();
		assertEquals("安装算量入门", text(affirm.getContentView(), R.id.tv_course_name));
		affirm.getContentView().findViewById(R.id.btn_submint).performClick();
		waitForToast("购买成功！");
		View buy = again.findViewById(R.id.btn_netcourse_buy);
		Backend.waitFor(() -> buy.getVisibility() == View.GONE);
		// 100.0 minus the 49.0 price leaves 51.0, compared with a tolerance of 0.001.
		assertEquals(51.0, (Double) server.store().user(1001).get("money"), 0.001);
		// courseId is compared through String.valueOf, so a stored number and a stored string both
		// match "804".
		assertTrue(server.store().findAll("purchases", "global_id", "9001").stream().anyMatch(p -> "804".equals(String.valueOf(p.get("courseId")))));
	}

	@Test
	public void alipayPageBackAsksAgainAndItsSuccessReopensTheBoughtCourse() {
		ActivityController<NetCourseDetailActivity> controller = open(course(804));
		NetCourseDetailActivity detail = controller.get();
		buyWhenReady(detail).performClick();
		latestPopup().getContentView().findViewById(R.id.ll_pay_type_alipay).performClick();
		Backend.waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
		IntentForResult toPay = startedForResult(detail);

		// The pay page is built from the very intent the detail screen sent for a result.
		NetCourseAlipayWebActivity page = start(NetCourseAlipayWebActivity.class, toPay.intent);
		WebView web = (WebView) page.findViewById(R.id.wv_main);
		assertEquals(toPay.intent.getStringExtra("pay_url"), shadowOf(web).getLastLoadedUrl());
		// Back is delivered through onKeyDown, the path the page handles itself.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(101, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());

		page = start(NetCourseAlipayWebActivity.class, toPay.intent);
		web = (WebView) page.findViewById(R.id.wv_main);
		server.store().insert("purchases", "global_id", 9001, "courseId", 804);// paid in the pay page
		// Loading the success address through the page's WebViewClient is what starts the return
		// to the detail screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://pay.example/online_course_orders/gardevik_by_success");
		Intent back = started(page, NetCourseDetailActivity.class);
		assertEquals("aliPay", back.getStringExtra("payType"));
		controller.newIntent(back);// singleTask: the open detail screen gets it
		// The success toast follows from the payType extra arriving through onNewIntent.
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		View buy = detail.findViewById(R.id.btn_netcourse_buy);
		// The buy button hides once the purchase inserted above has been read back.
		Backend.waitFor(() -> buy.getVisibility() == View.GONE);
	}

	@Test
	public void downloadPicksFreeLessonsIntoTheQueue() {
		NetCourseDetailActivity detail = open(course(804)).get();
		detail.findViewById(R.id.btn_netcourse_download).performClick();
		NetCourseDownload download = (NetCourseDownload) latestPopup();
		View root = download.getContentView();
		ListView lessons = (ListView) root.findViewById(R.id.lv_course);
		// The second lesson needs buying, so choosing it only shows a toast.
		clickItem(lessons, 1);
		assertEquals("购买后才可下载", ShadowToast.getTextOfLatestToast());
		clickItem(lessons, 0);
		// The queue is the list kept by MyApplication, the same list the download manager tests
		// read.
		List<DownloadCourseInfo> queue = MyApplication.getInstance().getListDownloadCourseInfo();
		assertEquals(1, queue.size());
		assertEquals("cc-video-804-1", queue.get(0).getVideoId());
		// The file path ends with the course id folder and the video id plus .mp4.
		assertTrue(queue.get(0).getFile().getPath().endsWith("804/cc-video-804-1.mp4"));
		assertEquals(DownloadService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		root.findViewById(R.id.ll_course_all_download).performClick();// the other lessons need buying
		// The count label stays at the one lesson that was queued.
		assertEquals("1", text(root, R.id.tv_download_num));
		detail.findViewById(R.id.btn_netcourse_download).performClick();// opened again: a queued lesson is not queued twice
		latestPopup().getContentView().findViewById(R.id.ll_course_all_download).performClick();
		assertEquals(1, queue.size());
		// The bottom bar opens the download manager and leaves the queue as it is.
		root.findViewById(R.id.ll_course_bootom).performClick();
		started(detail, NetCourseDownManagerActivity.class);
		assertFalse(queue.isEmpty());
	}
}
