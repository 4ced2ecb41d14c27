/*
 * Runs the study course screens with Robolectric against the test backend. CourseActivity shows
 * upcoming courses on page 1 or finished ones on page 2 in fragment lists, and their rows lead to
 * the ticket, invite, rating, survey and sharing flows. The logged-in user is shared through
 * MyApplication, and WXAPIFactory's installed flag and API level are reset before and after each
 * test. For finished courses the screen loads its list twice, once from the list and once on
 * resume, so the changes counter counts adapter updates and tests wait for both. A ProxySelector
 * wrapper records connections opened from the main thread, which lets the rating test show its
 * request runs elsewhere.
 */
package com.gardevik.app.module.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.waitFor;
import static testsupport.Screens.answer;
import static testsupport.Screens.click;
import static testsupport.Screens.fragmentAdapter;
import static testsupport.Screens.fragmentList;
import static testsupport.Screens.logIn;
import static testsupport.Screens.next;
import static testsupport.Screens.row;
import static testsupport.Screens.started;
import static testsupport.Screens.tapRow;
import static testsupport.Screens.text;
import static testsupport.Screens.waitForToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.module.setting.activity.SettingActivity;
import com.gardevik.app.module.train.activity.TrainingActivity;
import com.gardevik.app.module.user.activity.LoginActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import testsupport.BackendTestCase;

public class CourseActivityTest extends BackendTestCase {
	/**
	 * The fragment list used on page 1, as opposed to ENDED on page 2.
	 */
	private static final int BEGIN = R.id.gld_start_to_remind_list;
	private static final int ENDED = R.id.gld_the_training_record_list;
	/**
	 * Incremented by the data-set observer that endedCourses registers, and read to wait for
	 * reloads.
	 */
	private int changes;
	/**
	 * Captured when the test instance is built so tearDown can restore the process-wide default
	 * after requestsFromMainThread replaces it.
	 */
	private final ProxySelector systemProxies = ProxySelector.getDefault();

	@Before
	public void setUp() {
		// Each test logs in the account it needs, or none.
		MyApplication.loginUser = null;
		// WeChat starts as not installed with API level 0, so the share tests see the
		// not-installed toast first.
		WXAPIFactory.setWXAppInstalled(false);
		WXAPIFactory.setWXAppSupportAPI(0);
	}

	@After
	public void tearDown() {
		// The proxy selector is process-wide; restoring it stops the recorder from running in
		// later tests.
		ProxySelector.setDefault(systemProxies);
		WXAPIFactory.setWXAppInstalled(false);
		WXAPIFactory.setWXAppSupportAPI(0);
	}

	/** The addresses that the app connects to from the main thread, where Android refuses network access. */
	private List<String> requestsFromMainThread() {
		// A CopyOnWriteArrayList, because select runs on whichever thread opens the connection
		// while the test reads the list on the main thread.
		List<String> requests = new CopyOnWriteArrayList<>();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Only main-thread connections are recorded; background requests pass through
				// without a record.
				if (Looper.getMainLooper().isCurrentThread()) {
					requests.add(uri.toString());
				}
				// The choice of proxy is left to the saved selector, so routing stays the same and
				// only the recording is added.
				return systemProxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				systemProxies.connectFailed(uri, address, e);
			}
		});
		return requests;
	}

	private static ActivityController<CourseActivity> course(int page) {
		Intent intent = new Intent(MyApplication.getInstance(), CourseActivity.class).putExtra("course_show_view", page);
		// setup runs create, start, postCreate, resume and visible, so the lists begin loading.
		return Robolectric.buildActivity(CourseActivity.class, intent).setup();
	}

	/** My next course's ticket, opened from its row in the reminder list. */
	private CourseDetailActivity openTicket() {
		logIn("13800000001");
		CourseActivity course = course(1).get();
		ListView list = fragmentList(course, BEGIN);
		// The reminder list is polled until its one course is in before the row is tapped.
		waitFor(() -> list.getAdapter().getCount() == 1);
		tapRow(list, 0);
		return next(course, CourseDetailActivity.class);
	}

	/** Logged out goes to the log-in; my coming course is listed and opens its ticket; no course offers the sign-up. */
	@Test
	public void upcomingCoursesOpenTheirTicket() {
		// Only create is run: a logged-out user is sent straight to the log-in screen, with
		// SettingActivity as the class to go to afterwards.
		CourseActivity loggedOut = Robolectric.buildActivity(CourseActivity.class,
				new Intent(MyApplication.getInstance(), CourseActivity.class).putExtra("course_show_view", 1)).create().get();
		assertEquals(SettingActivity.class, started(loggedOut, LoginActivity.class).getSerializableExtra("jumpClass"));
		assertTrue(loggedOut.isFinishing());

		logIn("13800000001");
		CourseActivity course = course(1).get();
		ListView list = fragmentList(course, BEGIN);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = row(list, 0);
		assertEquals("图形算量软件提高班", text(row, R.id.course_begin_item_nameTx));
		assertEquals("座位：1-1号", text(row, R.id.course_begin_item_seat_numTx));
		row.performClick();
		Intent ticket = started(course, CourseDetailActivity.class);
		assertEquals("0", ticket.getStringExtra("sign_up_class_type"));
		// Opening the row also stores that course on MyApplication as the current upcoming course.
		assertEquals("102", MyApplication.getBeginCourse().getId());

		logIn("13800000003");
		CourseActivity none = course(1).get();
		View empty = none.findViewById(R.id.course_beginlist_nullRl);
		// A user with no upcoming course gets the empty view, whose button leads to the training
		// screen.
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		click(none, R.id.course_beginlist_bdbtn);
		started(none, TrainingActivity.class);
	}

	/** The ticket shows its QR code, shares to WeChat's timeline, invites, and checks in with the classroom's code. */
	@Test
	public void courseTicketSharesInvitesAndChecksIn() {
		CourseDetailActivity detail = openTicket();
		assertEquals("课程详情", text(detail.findViewById(R.id.gld_top), R.id.top_default_centerTx));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.course_detail_status13ly).getVisibility());
		// The ticket's QR image has actually been drawn, not just laid out.
		assertNotNull(((ImageView) detail.findViewById(R.id.course_qrcodeImg)).getDrawable());

		click(detail, R.id.ll_course_detail_share);
		// With WeChat not installed, sharing stops at a toast.
		assertEquals("您还没有安装微信,暂不支持此功能!", ShadowToast.getTextOfLatestToast());
		WXAPIFactory.setWXAppInstalled(true);
		// Once WeChat is marked installed and given this API level, the share is sent as a
		// timeline request.
		WXAPIFactory.setWXAppSupportAPI(0x21020001);
		click(detail, R.id.ll_course_detail_share);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.getLastRequest()).scene);

		click(detail, R.id.ll_course_detail_invote);
		assertEquals("102", started(detail, CourseInviteActivity.class).getStringExtra("id"));

		click(detail, R.id.ll_course_detail_qiaodao);
		Intent scan = started(detail, CaptureActivity.class);
		assertTrue(scan.getBooleanExtra("is_qiandao", false));
		// The scanned data must match the classroom's code: another address is refused without a
		// request, while the expected one checks in on the server.
		shadowOf(detail).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("data", "http://other.example/"));
		assertEquals("签到信息不正确", ShadowToast.getTextOfLatestToast());
		shadowOf(detail).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("data", "http://share.example/"));
		waitForToast("签到成功！");
		assertEquals("已签到", text(detail, R.id.tv_course_detail_qiaodao));
		// Apply row 401 is the sign-up behind this ticket, and it is now marked signed.
		assertEquals(true, server.store().find("applies", "id", 401).get("signed"));
	}

	/** Cancelling asks first; "返回" keeps the sign-up, a refused cancel closes its spinner, "取消课程" drops it and the list reloads. */
	@Test
	public void cancellingACourseAsksFirst() {
		CourseDetailActivity detail = openTicket();
		click(detail, R.id.course_detail_status13_cancleBtn);
		// The negative button keeps the sign-up, so the row is still in the store.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertNotNull(server.store().find("applies", "id", 401));
		// Marking the sign-up as signed makes the server refuse the cancel.
		server.store().find("applies", "id", 401).put("signed", true);
		click(detail, R.id.course_detail_status13_cancleBtn);
		answer(DialogInterface.BUTTON_POSITIVE);
		waitForToast("已签到的课程不能取消");
		// The spinner shown during the request is dismissed even when the server refuses.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.store().find("applies", "id", 401).put("signed", false);
		click(detail, R.id.course_detail_status13_cancleBtn);
		answer(DialogInterface.BUTTON_POSITIVE);
		waitForToast("取消成功");
		assertTrue(detail.isFinishing());
		assertNull(server.store().find("applies", "id", 401));
		// A cancel flags the upcoming list for reloading through the static
		// MyApplication.refreshBeginCourse.
		assertTrue(MyApplication.refreshBeginCourse);
	}

	/** Inviting wants a checked friend; the invitation reaches the friend and the dialog closes the screen. */
	@Test
	public void friendsAreInvitedToTheCourse() {
		logIn("13800000001");
		Intent intent = new Intent(MyApplication.getInstance(), CourseInviteActivity.class).putExtra("id", "102");
		CourseInviteActivity invite = Robolectric.buildActivity(CourseInviteActivity.class, intent).setup().get();
		ListView friends = (ListView) invite.findViewById(R.id.circle_contacts_listview);
		// The friend list loads in the background; the fixture holds one friend.
		waitFor(() -> friends.getAdapter().getCount() == 1);
		View invitePress = invite.findViewById(R.id.gld_top).findViewById(R.id.top_default_rightTx);
		invitePress.performClick();
		// Pressing invite with no friend checked only shows a toast.
		assertEquals("请选择要邀请的好友", ShadowToast.getTextOfLatestToast());
		View row = row(friends, 0);
		assertEquals("李工", text(row, R.id.circle_contacts_item_name));
		row.performClick();
		invitePress.performClick();
		// ProgressDialog is a subclass of AlertDialog, so the wait excludes it and ends on the
		// result dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		Map<String, Object> info = server.store().find("infos", "to", 1002);
		// The info sent to user 1002 carries the course id, which may be stored as a number, so it
		// is compared as a string.
		assertEquals("102", String.valueOf(info.get("class_id")));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dismiss();
		// Idling the main looper runs the dismiss handling, which finishes the screen.
		ShadowLooper.idleMainLooper();
		assertTrue(invite.isFinishing());
	}

	/** A finished course's lecturer is rated once; the vote is stored and shown, a second one is refused. */
	@Test
	public void lecturerOfAFinishedCourseIsRatedOnce() {
		ActivityController<CourseActivity> controller = endedCourses();
		CourseActivity course = controller.get();
		assertEquals(View.VISIBLE, course.findViewById(ENDED).getVisibility());
		View row = row(fragmentList(course, ENDED), 0);
		TextView up = (TextView) row.findViewById(R.id.gld_end_item_lecturer_evaluation_up_num_tx);
		assertEquals("安装算量软件基础班（往期）", text(row, R.id.course_end_item_nameTx));
		assertEquals("20", up.getText().toString());
		// The recorder is installed only now, so the loads done so far are not counted.
		List<String> fromMainThread = requestsFromMainThread();
		up.performClick();
		waitForToast("评价成功,谢谢参与!");
		// Idling lets the posted list refresh run before the count is read again.
		ShadowLooper.idleMainLooper();
		assertEquals("21", text(row(fragmentList(course, ENDED), 0), R.id.gld_end_item_lecturer_evaluation_up_num_tx));
		assertNotNull(server.store().find("lecture_votes", "lecturer_id", "302"));
		// An empty list means no request was opened on the main thread during the vote.
		assertEquals(List.of(), fromMainThread);

		// The count taken before pausing lets the wait tell the reload after resume apart from the
		// earlier ones.
		int loads = changes;
		controller.pause().resume();
		waitFor(() -> changes > loads);
		// After the reload, even the other button is refused at once, without waiting on the
		// server.
		row(fragmentList(course, ENDED), 0).findViewById(R.id.gld_end_item_lecturer_evaluation_down_num_tx).performClick();
		assertEquals("您已经评价过了,谢谢参与!", ShadowToast.getTextOfLatestToast());
	}

	/** A surveyed course says so; another opens the server's questionnaire for me and that course. */
	@Test
	public void courseSurveyOpensOnceForACourse() {
		CourseActivity course = endedCourses().get();
		// Row 2 is the course already surveyed.
		TextView surveyed = (TextView) row(fragmentList(course, ENDED), 2).findViewById(R.id.gld_end_item_lecturer_research_tx);
		assertEquals("已调研", surveyed.getText().toString());
		surveyed.performClick();
		assertEquals("您已经参与过该课程调研..", ShadowToast.getTextOfLatestToast());
		row(fragmentList(course, ENDED), 0).findViewById(R.id.gld_end_item_lecturer_research_tx).performClick();
		SurveyActivity survey = next(course, SurveyActivity.class);
		ShadowWebView page = shadowOf((android.webkit.WebView) survey.findViewById(R.id.wv_course_survey));
		// Once fetched, the questionnaire is loaded as HTML with a base URL and carries the course
		// name and its course_id 109.
		waitFor(() -> page.getLastLoadDataWithBaseURL() != null);
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains("GQI基础班（往期）"));
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains("name=\"course_id\" value=\"109\""));
	}

	/** Sharing to the circle posts my text and earns the first-share reward; Weibo and WeChat need their apps. */
	@Test
	public void finishedCourseIsSharedToTheCircle() {
		CourseActivity course = endedCourses().get();
		View row = row(fragmentList(course, ENDED), 0);
		row.findViewById(R.id.course_end_item_weixinRl).performClick();
		assertEquals("您还没有安装微信,暂不支持此功能!", ShadowToast.getTextOfLatestToast());
		// The Weibo share finishes in a posted step, so idling the looper lets it show its toast.
		row.findViewById(R.id.course_end_item_xinlangRl).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("取消下载", ShadowToast.getTextOfLatestToast());

		row.findViewById(R.id.course_end_item_friendRl).performClick();
		// Confirming the dialog posts to the circle; the first share sets share_rewarded on the
		// user, which is polled for.
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> Boolean.TRUE.equals(server.store().user("1001").get("share_rewarded")));
		assertTrue(server.store().rows("circle_messages").stream()
				.anyMatch(m -> "我报名参加了安装算量软件基础班（往期）水平又提高了".equals(m.get("content"))));
	}

	/** My finished courses (page 2), once both of its loads (the list's own and the screen's resume) are in. */
	private ActivityController<CourseActivity> endedCourses() {
		logIn("13800000001");
		Intent intent = new Intent(MyApplication.getInstance(), CourseActivity.class).putExtra("course_show_view", 2);
		// Built step by step instead of with setup, so the observer is registered before resume
		// starts the second load.
		ActivityController<CourseActivity> controller = Robolectric.buildActivity(CourseActivity.class, intent).create().start();
		fragmentAdapter(controller.get(), ENDED).registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes++;
			}
		});
		controller.postCreate(null).resume().visible();
		// Two changes are the list's own load and the reload on resume.
		waitFor(() -> changes >= 2);
		// The fixture has three finished courses for this user.
		assertEquals(3, fragmentAdapter(controller.get(), ENDED).getCount());
		return controller;
	}
}
