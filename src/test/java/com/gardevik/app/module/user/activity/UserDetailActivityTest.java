/*
 * Exercises the profile hub for logged-in user 1001: showing the profile, uploading an avatar,
 * each edit screen, and the points page. setUp takes the hub's intent from jumpForLogin and builds
 * the hub with a controller. open clicks a hub row and returns the screen it started. back waits
 * for that screen to finish, then pauses and resumes the hub before its text is checked. The
 * birthday tests turn WheelView both with setCurrentItem and with synthetic touch drags.
 */
package com.gardevik.app.module.user.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.click;
import static testsupport.Screens.logIn;
import static testsupport.Screens.next;
import static testsupport.Screens.row;
import static testsupport.Screens.text;
import static testsupport.Screens.type;
import static testsupport.Screens.waitForToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.module.setting.activity.IntegralRuleActivity;
import com.gardevik.app.util.Jump;
import com.gardevik.app.view.WheelView;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.BackendTestCase;

/** The profile hub, each screen it opens, and my points; user 1001 (张工) logged in. */
public class UserDetailActivityTest extends BackendTestCase {
	/**
	 * The backend's own row for user 1001; the server writes each saved edit into it, so tests
	 * read it after a save.
	 */
	private Map<String, Object> user;
	/**
	 * Kept so back can pause and resume the hub after an edit.
	 */
	private ActivityController<UserDetailActivity> hubController;
	private UserDetailActivity hub;

	@Before
	public void setUp() {
		user = server.store().user("1001");
		logIn("13800000001");
		// The hub is built from the intent jumpForLogin starts; the user is already logged in, so
		// no login screen comes in between.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Jump.jumpForLogin(host, UserDetailActivity.class);
		Intent intent = shadowOf(host).getNextStartedActivity();
		hubController = Robolectric.buildActivity(UserDetailActivity.class, intent).setup();
		hub = hubController.get();
	}

	/**
	 * Clicks a hub row and returns the activity it started, checked to be of class screen.
	 */
	private <T extends Activity> T open(int row, Class<T> screen) {
		click(hub, row);
		return next(hub, screen);
	}

	/** Back on the hub after an edit screen has finished. */
	private void back(Activity edit) {
		Backend.waitFor(edit::isFinishing);
		// Pausing and resuming runs the hub's lifecycle callbacks so that its resume handling can
		// refresh the shown values before the text checks.
		hubController.pause().resume();
	}

	/** The profile shows the user; a picked picture becomes the avatar. */
	@Test
	public void profileShowsTheUserAndUploadsANewAvatar() throws Exception {
		assertEquals("张工", text(hub, R.id.user_detail_nicknameTx));
		assertEquals("女", text(hub, R.id.user_detail_sexTx));
		// The area shows province and city joined by a space; the job shows profession and start
		// year the same way.
		assertEquals("北京 北京市", text(hub, R.id.user_detail_areaTx));
		assertEquals("1988-6-1", text(hub, R.id.user_detail_birthdayTx));
		assertEquals("造价员 2010", text(hub, R.id.user_detail_jobTx));
		assertEquals("13800000001", text(hub, R.id.user_detail_phoneTx));

		click(hub, R.id.user_detail_headLy);
		// Tapping the avatar asks, for a result, for any image through ACTION_GET_CONTENT.
		ShadowActivity.IntentForResult pick = shadowOf(hub).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		// The file's bytes are compared byte for byte with the upload below.
		byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
		Files.write(picture.toPath(), bytes);
		// The picked file comes back as the activity result, which starts the upload.
		shadowOf(hub).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		waitForToast("头像修改成功");
		String head = (String) user.get("pic_url");
		assertEquals(head, MyApplication.loginUser.getHead());
		// The stored pic_url is the media host followed by the upload path, so removing the host
		// prefix gives the key under which the uploaded bytes are kept.
		assertArrayEquals(bytes, server.store().uploads.get(head.substring("http://media.example".length())));
	}

	@Test
	public void changeNickname() {
		UserDetailNicknameActivity edit = open(R.id.user_detail_nicknameLy, UserDetailNicknameActivity.class);
		// A nickname of a single space is refused like an empty one.
		type(edit, R.id.user_nickname, " ");
		click(edit, R.id.top_default_rightTx);
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.user_nickname, "张工程师");
		click(edit, R.id.top_default_rightTx);
		back(edit);
		assertEquals("张工程师", user.get("nickname"));
		assertEquals("张工程师", text(hub, R.id.user_detail_nicknameTx));
		waitForToast("设置成功");
	}

	@Test
	public void changeSex() {
		UserDetailSexActivity edit = open(R.id.user_detail_sexLy, UserDetailSexActivity.class);
		// For this female user, the second mark is shown when the screen opens.
		assertTrue(edit.findViewById(R.id.user_detail_sex_img2).isShown());
		click(edit, R.id.user_detail_sex_manRl);
		click(edit, R.id.top_default_rightTx);
		back(edit);
		// The man choice is stored as sex false.
		assertEquals(false, user.get("sex"));
		assertEquals("男", text(hub, R.id.user_detail_sexTx));
	}

	/** The current city starts checked; another one replaces it. */
	@Test
	public void changeArea() {
		UserDetailAreaActivity edit = open(R.id.user_detail_areaLy, UserDetailAreaActivity.class);
		ExpandableListView list = (ExpandableListView) edit.findViewById(R.id.user_registarea_list);
		// The first group is expanded on opening; child 0 of group 1 is the area saved below.
		assertTrue(list.isGroupExpanded(0));
		list.getExpandableListAdapter().getChildView(1, 0, false, null, list).performClick();
		click(edit, R.id.top_default_rightTx);
		back(edit);
		assertEquals("广东", user.get("province"));
		assertEquals("广州市", user.get("city"));
		assertEquals("广东 广州市", text(hub, R.id.user_detail_areaTx));
	}

	@Test
	public void changeBirthday() {
		UserDetailBirthdayActivity edit = open(R.id.user_detail_birthdayLy, UserDetailBirthdayActivity.class);
		WheelView year = (WheelView) edit.findViewById(R.id.sbt_year);
		assertEquals("1988", year.getCurrentItemValue());
		// Year items count down from the current year, so index (current year - 1990) selects
		// 1990; month index 1 is February and day index 27 is the 28th, since both count from 1.
		year.setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - 1990);
		((WheelView) edit.findViewById(R.id.sbt_month)).setCurrentItem(1);
		((WheelView) edit.findViewById(R.id.sbt_day)).setCurrentItem(27);
		click(edit, R.id.top_default_rightTx);
		back(edit);
		// The birthday is stored as year-month-day without zero padding.
		assertEquals("1990-2-28", user.get("birthday"));
		assertEquals("1990-2-28", text(hub, R.id.user_detail_birthdayTx));
	}

	/** A finger drag of the wheel by the given number of items, ending where it stops. */
	private static void drag(WheelView wheel, int items) {
		// Each item is taken as 40 dp. The finger ends 40 × density × items pixels above y = 100,
		// so a negative count moves down; for example, items -5 at density 1 ends at y = 300.
		float y = 100, to = y - 40 * wheel.getResources().getDisplayMetrics().density * items;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// A second move to the same point a second later lets the finger rest before lifting, so
		// the drag ends without a fling.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 10, to, 0));
	}

	/** The day wheel follows the month and year wheels: February has 29 days in a leap year only. */
	@Test
	public void februaryHas29DaysInALeapYearOnly() {
		// The birthday is set before opening so the wheels start at July 1993, a non-leap year.
		MyApplication.loginUser.setBirthday("1993-7-15");
		UserDetailBirthdayActivity edit = open(R.id.user_detail_birthdayLy, UserDetailBirthdayActivity.class);
		WheelView year = (WheelView) edit.findViewById(R.id.sbt_year);
		WheelView month = (WheelView) edit.findViewById(R.id.sbt_month);
		WheelView day = (WheelView) edit.findViewById(R.id.sbt_day);
		// Five items back from July reaches February.
		drag(month, -5);// only the month is turned
		assertEquals("2", month.getCurrentItemValue());
		day.setCurrentItem(27);
		// Index 28 would be the 29th, but the wheel still reads 28, so February 1993 offers 28
		// days.
		day.setCurrentItem(28);// no 29th
		assertEquals("28", day.getCurrentItemValue());
		// Three items from 1993 reach the leap year 1996, where index 28 now gives the 29th.
		drag(year, -3);
		assertEquals("1996", year.getCurrentItemValue());
		day.setCurrentItem(28);
		assertEquals("29", day.getCurrentItemValue());
	}

	/** A stored birthday in a 30-day month offers no 31st. */
	@Test
	public void aStoredAprilBirthdayOffers30Days() {
		// Opening on April 1993: index 30 would be the 31st, but the wheel stops at 30.
		MyApplication.loginUser.setBirthday("1993-4-15");
		UserDetailBirthdayActivity edit = open(R.id.user_detail_birthdayLy, UserDetailBirthdayActivity.class);
		WheelView day = (WheelView) edit.findViewById(R.id.sbt_day);
		assertEquals("15", day.getCurrentItemValue());
		day.setCurrentItem(29);
		day.setCurrentItem(30);// no 31st
		assertEquals("30", day.getCurrentItemValue());
	}

	/** The signature completes the profile, which earns the reward once. */
	@Test
	public void changeSignatureCompletesTheProfile() {
		UserDetailSignatureActivity edit = open(R.id.user_detail_signatureLy, UserDetailSignatureActivity.class);
		type(edit, R.id.user_detail_signatureEt, "专注算量");
		click(edit, R.id.top_default_rightTx);
		back(edit);
		assertEquals("专注算量", user.get("signature"));
		assertEquals("专注算量", text(hub, R.id.user_detail_signatureTx));
		// The reward flag is set on the server after the save, so it is polled rather than
		// asserted at once.
		Backend.waitFor(() -> Boolean.TRUE.equals(user.get("profile_rewarded")));
	}

	/** Profession, then the start year; both screens close together. */
	@Test
	public void changeProfessionAndStartYear() {
		UserDetailJobActivity job = open(R.id.user_detail_jobLy, UserDetailJobActivity.class);
		click(job, R.id.top_default_rightTx);
		// Saving without a profession is refused.
		assertEquals("请选择一个专业方向", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) job.findViewById(R.id.user_detail_job_listview);
		// Row 3 is the profession MyApplication.JOB[3], as the assertions below show.
		row(list, 3).findViewById(R.id.user_detail_job_itemRl).performClick();
		click(job, R.id.top_default_rightTx);
		UserDetailJobYearActivity year = next(job, UserDetailJobYearActivity.class);
		ListView years = (ListView) year.findViewById(R.id.user_detail_job_listview);
		// Year row 5 is five years before the current year, so the rows count back from this year.
		row(years, 5).findViewById(R.id.user_detail_job_itemRl).performClick();
		click(year, R.id.top_default_rightTx);
		back(year);
		// Finishing the year screen also finishes the profession screen.
		assertTrue(job.isFinishing());
		String started = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 5);
		assertEquals(MyApplication.JOB[3], user.get("job"));
		assertEquals(started, user.get("job_start_year"));
		assertEquals(MyApplication.JOB[3] + " " + started, text(hub, R.id.user_detail_jobTx));
	}

	/** Binds phone with the code sent to it; the screen closes with OK. */
	private void bind(UserDetailPhoneActivity edit, String phone) {
		type(edit, R.id.user_detail_phone_phoneEt, phone);
		click(edit, R.id.user_detail_phone_yzmbtn);
		waitForToast("验证码已发送");
		type(edit, R.id.user_detail_phone_codeEt, server.store().smsCode(phone));
		type(edit, R.id.user_detail_phone_passEt, "abc123");
		click(edit, R.id.top_default_rightTx);
		back(edit);
		// The code countdown is cancelled once the screen has finished.
		edit.time.cancel();
		// The phone screen sets RESULT_OK for its caller after a successful binding.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
	}

	@Test
	public void bindAnotherPhoneNumber() {
		UserDetailPhoneActivity edit = open(R.id.user_detail_phoneLy, UserDetailPhoneActivity.class);
		// With no new number typed, the code request is refused with the already-bound message.
		click(edit, R.id.user_detail_phone_yzmbtn);
		assertEquals("此手机号已绑定了该账号，无需重复操作", ShadowToast.getTextOfLatestToast());
		bind(edit, "13900000001");
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13900000001", user.get("phone"));
		assertEquals("13900000001", text(hub, R.id.user_detail_phoneTx));

		// A binding that completes the profile earns the reward and closes with OK too.
		user.put("signature", "专注算量");
		// The signature is set directly on the backend row, so this second binding is the step
		// that completes the profile.
		UserDetailPhoneActivity again = open(R.id.user_detail_phoneLy, UserDetailPhoneActivity.class);
		bind(again, "13900000003");
		assertEquals(true, user.get("profile_rewarded"));
	}

	@Test
	public void myPointsAndTheRules() {
		// With a user logged in, jumpForLogin opens the points screen directly.
		Jump.jumpForLogin(hub, UserIntegralActivity.class);
		UserIntegralActivity points = next(hub, UserIntegralActivity.class);
		assertEquals("张工", text(points, R.id.gld_user_name_tx));
		TextView score = (TextView) points.findViewById(R.id.gld_user_integral_tv);
		// The score arrives from the server after the screen opens, so the text is polled until it
		// reads 120 points.
		Backend.waitFor(() -> "120分".equals(score.getText().toString()));
		click(points, R.id.gld_user_integral_rule_tv);
		next(points, IntegralRuleActivity.class);
	}
}
