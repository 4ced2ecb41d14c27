/*
 * Robolectric tests of the course and activity sign-up screen, run against the test backend and
 * logged in before each test. The screen is reached either from the course list's first row or
 * from a push Intent carrying a class id. Both helpers wait until the sign-up layout is shown,
 * which marks the course as loaded. sendCode and fillAndAsk fill the form in order: request a
 * code, read it from the server store, type the fields, check a radio and confirm the dialog. The
 * tests then check the order kept in MyApplication, the seat choice and the rows in the store's
 * applies table, and how missing courses and lecturers close their screens.
 */
package com.gardevik.app.module.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Backend.waitFor;
import static testsupport.Screens.answer;
import static testsupport.Screens.click;
import static testsupport.Screens.clickText;
import static testsupport.Screens.fragmentAdapter;
import static testsupport.Screens.fragmentList;
import static testsupport.Screens.logIn;
import static testsupport.Screens.next;
import static testsupport.Screens.started;
import static testsupport.Screens.tapRow;
import static testsupport.Screens.text;
import static testsupport.Screens.type;
import static testsupport.Screens.waitForAsTimePasses;
import static testsupport.Screens.waitForToast;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.TrainingOrder;
import com.gardevik.app.module.study.activity.CourseActivity;
import com.gardevik.app.module.train.view.SeatSelectView;
import com.gardevik.app.view.CustomDialog;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.BackendTestCase;

public class TrainingSignUpTest extends BackendTestCase {

	@Before
	public void setUp() {
		// Each test signs up as this number's user; sendCode reads the code sent to the same
		// number.
		logIn("13800000001");
	}

	/** The sign-up screen of the first Beijing course, opened from its row in the course list. */
	private TrainingSignUp openCourseSignUp() {
		// Built without the entry extra, unlike the training tests; one row is enough, since only
		// the first is tapped.
		TrainingActivity training = Robolectric.buildActivity(TrainingActivity.class).setup().get();
		waitFor(() -> fragmentAdapter(training, R.id.training_main_list).getCount() > 0);
		tapRow(fragmentList(training, R.id.training_main_list), 0);
		// next follows the started Intent into a live sign-up screen.
		TrainingSignUp signUp = next(training, TrainingSignUp.class);
		// The form is not used until the sign-up layout is visible, once the course is loaded.
		waitFor(() -> signUp.findViewById(R.id.training_signup_signupLy).getVisibility() == View.VISIBLE);
		return signUp;
	}

	/** The sign-up screen a course-notice push opens: the course is fetched by its id. */
	private TrainingSignUp openFromPush(int classId, String type) {
		// class_id goes in as an int, and sign_up_class_type is 0 for a course and 1 for an
		// activity, as the list rows pass it.
		Intent intent = new Intent(MyApplication.getInstance(), TrainingSignUp.class).putExtra("isFromPush", true)
				.putExtra("class_id", classId).putExtra("sign_up_class_type", type);
		TrainingSignUp signUp = Robolectric.buildActivity(TrainingSignUp.class, intent).setup().get();
		waitFor(() -> signUp.findViewById(R.id.training_signup_signupLy).getVisibility() == View.VISIBLE);
		return signUp;
	}

	private void sendCode(TrainingSignUp signUp) {
		// Clearing earlier toasts keeps waitForToast from matching one shown before this click.
		ShadowToast.reset();
		click(signUp, R.id.training_signup_yzmbtn);
		waitForToast("验证码已发送");
		// The code typed is the one the server store holds for this phone, so the server's check
		// can pass.
		type(signUp, R.id.training_signup_yzmEt, server.store().smsCode("13800000001"));
	}

	/** Fills the form with a sent code, name, company and the radio checked, and confirms the seat choice's question. */
	private void fillAndAsk(TrainingSignUp signUp, int radio) {
		sendCode(signUp);
		type(signUp, R.id.training_signup_nameEt, "张工");
		type(signUp, R.id.training_company_nameEt, "示例公司");
		((RadioButton) signUp.findViewById(radio)).setChecked(true);
		// The radio checked just before sets the order's customer type; the seat button then asks
		// a question, answered yes below.
		click(signUp, R.id.training_signup_seatBtn);
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	/** A course sign-up: the form wants a name and an 11-digit phone; a checked code leads on to the seat choice. */
	@Test
	public void courseSignUpChecksTheFormAndGoesOnToTheSeats() {
		TrainingSignUp signUp = openCourseSignUp();
		assertEquals("课程名称：计价软件基础班", text(signUp, R.id.training_signup_nameTx));
		assertEquals("13800000001", text(signUp, R.id.training_signup_phoneEt));
		// With an empty name, the seat button stops at a toast.
		click(signUp, R.id.training_signup_seatBtn);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		// Ten digits fail the format check when a code is requested, before any code is sent.
		type(signUp, R.id.training_signup_phoneEt, "1380000000");
		click(signUp, R.id.training_signup_yzmbtn);
		assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());
		type(signUp, R.id.training_signup_phoneEt, "13800000001");
		fillAndAsk(signUp, R.id.training_signup_buyRa);
		assertEquals("0", started(signUp, TrainingSeatActivity.class).getStringExtra("sign_type"));
		// The form is kept in MyApplication: the order holds the course id, the login token and
		// the name, and the company goes to the user sign-up info.
		TrainingOrder order = MyApplication.getTrainingOrder();
		assertEquals("101", order.courseId);
		assertEquals(MyApplication.loginUser.getToken(), order.userToken);
		assertEquals("张工", order.realName);
		assertEquals("2", order.customerType);
		assertEquals("示例公司", MyApplication.getUserSignUpInfo().getUnit());
		signUp.time.cancel();
	}

	/** The tapped seat goes with the order; the sign-up is stored and offers my training plan. */
	@Test
	public void seatChoiceFinishesTheSignUp() {
		TrainingSignUp signUp = openCourseSignUp();
		fillAndAsk(signUp, R.id.training_signup_nobuyRa);
		signUp.time.cancel();
		TrainingSeatActivity seats = next(signUp, TrainingSeatActivity.class);
		ViewGroup room = (ViewGroup) seats.findViewById(R.id.training_seat_center);
		// Waits for the room's one child, the seat map, and for the refresh button to be enabled.
		waitForAsTimePasses(() -> room.getChildCount() == 1 && seats.findViewById(R.id.top_default_refreshBtn).isEnabled());

		// Course 101 has 4 rows of 5 seats, fitted to the room's width and centred in its height.
		SeatSelectView map = (SeatSelectView) room.getChildAt(0);
		// The tap is the map point (85, 63) scaled to the room: a 1630 by 1000 room gives scale 2,
		// so the 888-high map starts at 56, x = 170 and y = 182.
		float scale = room.getWidth() / 815f;
		float x = 85 * scale, y = (room.getHeight() - 444 * scale) / 2 + 63 * scale;
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 50 ms later at the same point, with no move between.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		click(seats, R.id.training_seat_commitBtn);
		// The commit writes an applies row whose seat id names the tapped seat of course 101.
		waitFor(() -> server.store().find("applies", "seat_id", "101-1-1") != null);
		Map<String, Object> apply = server.store().find("applies", "seat_id", "101-1-1");
		assertEquals("1001", String.valueOf(apply.get("user_id")));
		assertEquals("张工", apply.get("real_name"));
		// The sign-up screen has finished once the seat is committed.
		assertTrue(signUp.isFinishing());
		// Accepting the training-plan offer opens CourseActivity.
		answer(DialogInterface.BUTTON_POSITIVE);
		started(seats, CourseActivity.class);
	}

	/** An activity sign-up from a course notice: a wrong lock number may be skipped, and the sign-up is stored without it. */
	@Test
	public void activitySignUpMaySkipAWrongLockNumber() {
		TrainingSignUp signUp = openFromPush(201, "1");
		assertEquals("活动名称：造价行业年度大会", text(signUp, R.id.training_signup_nameTx));
		assertEquals("100", text(signUp, R.id.training_the_remaining_numberTx));
		sendCode(signUp);
		type(signUp, R.id.training_signup_nameEt, "张工");
		type(signUp, R.id.training_company_nameEt, "示例公司");
		// The server rejects this lock number, so the seat button shows a CustomDialog instead of
		// storing the sign-up.
		type(signUp, R.id.training_signup_lockNumber, "0000 0000");
		click(signUp, R.id.training_signup_seatBtn);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
		// Nothing is stored while the dialog waits for an answer.
		assertNull(server.store().find("applies", "class_id", 201));
		// Skipping stores the sign-up without the lock number, as the null lock_num below shows.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "跳过");
		waitForToast("报名成功");
		assertTrue(signUp.isFinishing());
		Map<String, Object> apply = server.store().find("applies", "class_id", 201);
		assertNull(apply.get("lock_num"));
		assertEquals("张工", apply.get("real_name"));
		signUp.time.cancel();
	}

	/** A course notice for a course the server no longer has shows its message and closes the screen. */
	@Test
	public void pushOfAMissingCourseClosesTheScreen() {
		// No class 999 exists on the test server.
		Intent intent = new Intent(MyApplication.getInstance(), TrainingSignUp.class).putExtra("isFromPush", true)
				.putExtra("class_id", 999).putExtra("sign_up_class_type", "0");
		TrainingSignUp signUp = Robolectric.buildActivity(TrainingSignUp.class, intent).setup().get();
		waitForToast("课程不存在");
		assertTrue(signUp.isFinishing());
	}

	/** The lecturer link shows the course's lecturer; a link without an id closes the profile. */
	@Test
	public void lecturerProfileIsShown() {
		TrainingSignUp signUp = openFromPush(101, "0");
		click(signUp, R.id.to_view_the_lecturer_tv);
		LecturerInfoActivity lecturer = next(signUp, LecturerInfoActivity.class);
		assertEquals("刘老师", text(lecturer, R.id.gld_lecturer_name_tx));
		assertEquals("工程计价、清单计价", text(lecturer, R.id.gld_leacturer_good_professional_content));
		assertEquals("36", text(lecturer, R.id.gld_leacturer_evaluation_up_num_tx));
		// The courses text lists the lecturer's courses together, so contains is used instead of
		// an exact match.
		assertTrue(text(lecturer, R.id.gld_leacturer_courses_content_tx).contains("GBQ基础班"));
		assertTrue(!lecturer.isFinishing());

		// Built with no Intent extras, the profile has no lecturer id, so it shows a toast and
		// finishes.
		LecturerInfoActivity none = Robolectric.buildActivity(LecturerInfoActivity.class).setup().get();
		assertTrue(none.isFinishing());
		assertEquals("暂无该讲师信息...", ShadowToast.getTextOfLatestToast());
	}
}
