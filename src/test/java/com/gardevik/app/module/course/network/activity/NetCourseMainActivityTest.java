/*
 * Covers the home tab: the course grids, the sign-in button and its web page, the first-run guide
 * with the pictures that follow it, and search by text or voice. open sets the stored guide flag
 * before the tab starts, so every test chooses whether the overlay appears. Share popups reached
 * from the sign page or the red packet are completed through the Weibo SDK, whose installed and
 * API settings a test turns on just before tapping share; noWeibo turns them off again after each
 * test. The log-in state is cleared before each test, and tests that need a user log in
 * themselves.
 */
package com.gardevik.app.module.course.network.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.clickItem;
import static testsupport.Screens.latestPopup;
import static testsupport.Screens.logIn;
import static testsupport.Screens.openTab;
import static testsupport.Screens.start;
import static testsupport.Screens.started;
import static testsupport.Screens.startedForResult;
import static testsupport.Screens.tapRow;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseHotLikeBean;
import com.gardevik.app.module.circle.activity.QiandaoWebView;
import com.gardevik.app.module.user.activity.LoginActivity;
import com.gardevik.app.view.filter.CourseStylePop;
import com.gardevik.app.view.popup.ActivitySharPop;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import frame.util.LocalStore;

import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class NetCourseMainActivityTest extends BackendTestCase {

	@Before
	public void setUp() {
		// Each test starts logged out, which is the case where the sign-in and course taps open
		// the log-in screen.
		MyApplication.loginUser = null;
	}

	@After
	public void noWeibo() {
		// Later tests would otherwise find Weibo reported as installed.
		WeiboShareSDK.setWeiboAppInstalled(false);
		WeiboShareSDK.setWeiboAppSupportAPI(0);
	}

	/** The home tab as the bottom bar opens it; guideSeen skips the first-run overlay. */
	private static NetCourseMainActivity open(boolean guideSeen) {
		// The stored flag is the inverse of guideSeen: true makes the overlay show.
		LocalStore.putBoolean("isF_mb", !guideSeen);
		return openTab(NetCourseMainActivity.class);
	}

	private static String names(GridView grid) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Names are joined with single spaces and the trailing one is trimmed, so two courses
			// give "A B".
			sb.append(((NetCourseHotLikeBean) grid.getAdapter().getItem(i)).getName()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")// a phone
	public void homeShowsRecommendedAndGuessedCoursesAndOpensOneAfterLogIn() {
		NetCourseMainActivity home = open(true);
		final GridView hot = (GridView) home.findViewById(R.id.lv_network_course_hot);
		final GridView like = (GridView) home.findViewById(R.id.lv_network_course_like);
		Backend.waitFor(() -> hot.getAdapter() != null && like.getAdapter() != null);
		assertEquals("清单计价实战 图形算量直播课", names(hot));
		assertEquals("图形算量直播课 钢筋算量进阶", names(like));
		// The adapters are set but the rows have no size until the main looper runs a layout pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));// a layout pass
		for (GridView grid : new GridView[] { hot, like }) {// each course shows its picture and its name, in the column
			View row = grid.getChildAt(0);
			// A row whose name has no height, or that runs past the grid or the grid past its
			// scroll container, fails here.
			assertTrue(row.findViewById(R.id.course_hot_name).getHeight() > 0 && row.getBottom() <= grid.getHeight()
					&& grid.getBottom() <= ((View) grid.getParent().getParent()).getHeight());
		}
		// Opening the tab stores false under isF.
		assertFalse(LocalStore.getBoolean("isF", true));
		assertTrue(MyApplication.getInstance().getDrmServerPort() > 0);// the local video server runs

		// The tap is made while logged out, so the course detail does not open yet.
		tapRow(hot, 0);// logged out: the log-in screen first
		started(home, LoginActivity.class);
		logIn("13800000001");
		// After log-in the second guessed course opens its detail, id 803.
		tapRow(like, 1);
		Intent detail = started(home, NetCourseDetailActivity.class);
		assertEquals(803, detail.getIntExtra("courseId", 0));
	}

	@Test
	public void signInOpensTheSignPageAfterLogInAndShowsTodaysSign() throws Exception {
		NetCourseMainActivity home = open(true);
		TextView qiandao = (TextView) home.findViewById(R.id.top_search_rightTx);
		qiandao.performClick();
		// The log-in screen is started for a result so the tab can go on to the sign page
		// afterwards.
		IntentForResult toLogin = startedForResult(home);
		assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
		assertEquals(300, toLogin.requestCode);

		logIn("13800000001");
		// Returning RESULT_OK makes the tab continue as if the button had been tapped after
		// logging in.
		shadowOf(home).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
		Intent firstVisit = started(home, QiandaoWebView.class);// never signed before: the page opens by itself
		assertEquals("http://service.example/sign_page?user_id=1001", firstVisit.getStringExtra("url"));

		qiandao.performClick();
		// The second tap, now logged in, starts the sign page for a result with request code 200.
		IntentForResult toSign = startedForResult(home);
		assertEquals(200, toSign.requestCode);
		assertEquals("签到", toSign.intent.getStringExtra("title"));
		assertEquals("http://service.example/sign_page?user_id=1001&device_type=android", toSign.intent.getStringExtra("url"));
		// Fetching the sign link records today's sign for user 1001 in the backend, as the page
		// would.
		new URL("http://service.example/sign_page/sign?user_id=1001").openStream().close();// the page's sign link
		shadowOf(home).receiveResult(toSign.intent, Activity.RESULT_OK, null);
		// The label changes only after the result comes back and the tab asks the backend again.
		Backend.waitFor(() -> "已签到".contentEquals(qiandao.getText()));

		// The page's 分享 calls window.xxx.showToast(...); a WebView exposes only @JavascriptInterface methods.
		QiandaoWebView page = start(QiandaoWebView.class, toSign.intent);
		Object bridge = shadowOf((WebView) page.findViewById(R.id.wv_main)).getJavascriptInterface("xxx");
		// The bridge method takes six strings: title, text, image URL, two flags and the callback
		// path.
		Method share = bridge.getClass().getMethod("showToast", String.class, String.class, String.class, String.class, String.class, String.class);
		assertNotNull(share.getAnnotation(JavascriptInterface.class));
		// The bridge class may not be public, so reflection needs access opened to call the
		// method.
		share.setAccessible(true);
		Thread bridgeThread = new Thread(() -> {// the WebView calls its bridge on a thread of its own
			try {
				share.invoke(bridge, "我在签到领积分", "每天签到领积分", "http://media.example/sign/logo.png", "1", "1", "/sign_share_callback");
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		bridgeThread.start();
		// Joining the thread guarantees the call has returned before the popup is checked.
		bridgeThread.join();
		assertFalse(latestPopup() instanceof ActivitySharPop);// not shown on the bridge thread, but on the UI thread
		Backend.waitFor(() -> latestPopup() instanceof ActivitySharPop);
		WeiboShareSDK.setWeiboAppInstalled(true);
		// Both settings must be in place before the share tap, so the request is sent to Weibo and
		// recorded.
		WeiboShareSDK.setWeiboAppSupportAPI(10351);
		((ActivitySharPop) latestPopup()).getSinaShar().performClick();
		SendMultiMessageToWeiboRequest weibo = (SendMultiMessageToWeiboRequest) WeiboShareSDK.getLastRequest();
		assertEquals("http://share.example/pages/index.html", weibo.multiMessage.mediaObject.actionUrl);
		// The sign-in share leaves flag 3, where the red-packet share in the next test leaves 1.
		assertEquals(3, MyApplication.getInstance().getSinaSharFlag());// WBShareActivity reports the sign-in share
	}

	@Test
	public void guideThenOfficialPictureThenRedPacketThenShareForMoney() {
		// Logging in first is what lets the guide be followed by the official picture and the red
		// packet.
		logIn("13800000001");
		NetCourseMainActivity home = open(false);
		View guide = home.findViewById(R.id.rl_mb);
		assertEquals(View.VISIBLE, guide.getVisibility());
		// The guide has four steps; each tap on its image moves one step, and the fourth hides it.
		for (int i = 0; i < 4; i++) {
			home.findViewById(R.id.img_mb).performClick();
		}
		assertEquals(View.GONE, guide.getVisibility());
		assertFalse(LocalStore.getBoolean("isF_mb", true));
		// The share id ends at 4, the red packet's, which shows it was loaded after the official
		// picture's.
		Backend.waitFor(() -> MyApplication.getInstance().getSharId() == 4);// the red packet's share came after the official one
		assertEquals(7, MyApplication.getInstance().getActivityId());
		View picture = home.findViewById(R.id.img_full_screen);
		assertEquals(View.VISIBLE, picture.getVisibility());

		picture.performClick();// open the red packet
		// The map is read through later in the wait, so the change made by opening the packet
		// becomes visible.
		Map<String, Object> packet = server.store().find("user_popups", "id", 12);
		Backend.waitFor(() -> Boolean.TRUE.equals(packet.get("read")));
		// A second tap on the opened packet closes the picture and offers the share popup.
		picture.performClick();
		assertEquals(View.GONE, picture.getVisibility());
		assertTrue(latestPopup() instanceof ActivitySharPop);
		assertTrue(latestPopup().isShowing());

		WeiboShareSDK.setWeiboAppInstalled(true);
		WeiboShareSDK.setWeiboAppSupportAPI(10351);
		((ActivitySharPop) latestPopup()).getSinaShar().performClick();
		SendMultiMessageToWeiboRequest share = (SendMultiMessageToWeiboRequest) WeiboShareSDK.getLastRequest();
		assertEquals("http://share.example/hongbao/12", share.multiMessage.mediaObject.actionUrl);
		assertEquals(1, MyApplication.getInstance().getSinaSharFlag());// WBShareActivity credits flag 1
	}

	@Test
	public void searchByTextOrVoiceThenFilterTheResults() {
		logIn("13800000001");
		NetCourseMainActivity home = open(true);
		started(home, QiandaoWebView.class);// the sign page a first visit opens
		EditText search = (EditText) home.findViewById(R.id.edit_network_course_search);
		// A text of spaces only counts as empty.
		search.setText("  ");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		// The empty search must start no screen.
		assertNull(shadowOf(home).getNextStartedActivity());
		search.setText("算量");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent byText = started(home, NetCourseSeachResultActivity.class);
		assertEquals("算量", byText.getStringExtra("searchContent"));

		RecognizerDialog.setNextResult("{\"ws\":[{\"cw\":[{\"w\":\"钢筋\"}]}]}");
		// x lies one pixel inside the right padding, where the microphone drawable sits, so the
		// touch starts voice input.
		float x = search.getWidth() - search.getPaddingRight() - 1;
		long t = SystemClock.uptimeMillis();
		// Releasing the touch there opens the recognizer, whose queued reply yields the word 钢筋 as
		// the search text.
		search.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1, 0));// the microphone
		assertEquals("钢筋", started(home, NetCourseSeachResultActivity.class).getStringExtra("searchContent"));

		// The text search's intent is reused so the result list is the one for 算量.
		NetCourseSeachResultActivity result = start(NetCourseSeachResultActivity.class, byText);
		ListView list = (ListView) result.findViewById(R.id.lv_netcourse);
		Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		result.findViewById(R.id.course_filter_style).performClick();
		CourseStylePop style = (CourseStylePop) latestPopup();
		clickItem(style.getListView(), 1);// 直播
		// The 直播 style leaves one of the three results.
		Backend.waitFor(() -> list.getAdapter().getCount() == 1);
		tapRow(list, 0);
		assertEquals(802, started(result, NetCourseDetailActivity.class).getIntExtra("courseId", 0));
	}
}
