/*
 * Checks how the app's push receiver turns broadcasts into notifications and stored ids. push
 * sends a message broadcast with its payload in "message_string" and idles the main looper so the
 * receiver runs before the assertions. opens reads which activity a notification's content intent
 * targets. Notifications are fetched by id: types 1 and 2 post under ids 1 and 2, and types 3 and
 * 4 both post under 4, so a later message with the same id replaces the earlier one. setUp logs
 * user 1001 in.
 */
package com.gardevik.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.logIn;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gardevik.app.MyApplication;
import com.gardevik.app.module.circle.activity.CircleMessageActivity;
import com.gardevik.app.module.circle.activity.CircleMessageOfficialDetailActivity;
import com.gardevik.app.module.course.network.activity.NetCourseDetailActivity;
import com.gardevik.app.module.train.activity.TrainingSignUp;

import frame.util.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class PushMessageReceiverTest extends BackendTestCase {
	private Context app;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The shadow notification manager records posted notifications so tests can count them and
		// fetch them by id.
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		logIn("13800000001");
	}

	/** The push service hands a pass-through message to the app, as Baidu push does. */
	private void push(String message) {
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string", message));
		// Robolectric delivers the broadcast on the main looper; idling it runs the receiver
		// before the next line.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String opens(Notification notification) {
		// The content intent is a PendingIntent; its shadow keeps the wrapped intent, whose
		// component names the target activity.
		return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	/** An official message is shown and opens its detail; a net-course notice opens the course; a payload that is no JSON shows nothing. */
	@Test
	public void officialMessageAndCourseNotices() {
		push("not json");
		// A payload that is not JSON posts nothing.
		assertEquals(0, notifications.size());

		push("{\"type\":\"1\",\"id\":\"7\",\"title\":\"新版上线\"}");
		// A type 1 message is posted under id 1, with a fixed title and the message title as its
		// text.
		Notification official = notifications.getNotification(1);
		assertEquals("建筑课堂官方消息", official.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("新版上线", official.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(CircleMessageOfficialDetailActivity.class.getName(), opens(official));
		assertEquals("7", shadowOf(official.contentIntent).getSavedIntent().getStringExtra("id"));
		push("{\"type\":\"1\",\"id\":\"9\",\"title\":\"新活动\"}");
		// A second type 1 message replaces the first under the same id and now carries id 9.
		assertEquals("9", shadowOf(notifications.getNotification(1).contentIntent).getSavedIntent().getStringExtra("id"));

		push("{\"type\":\"4\",\"title\":\"直播提醒\",\"class_id\":12,\"content\":\"今晚开讲\"}");
		Notification course = notifications.getNotification(4);
		assertEquals(NetCourseDetailActivity.class.getName(), opens(course));
		// The payload's class_id becomes the courseId extra.
		assertEquals(12, shadowOf(course.contentIntent).getSavedIntent().getIntExtra("courseId", 0));
	}

	/** Sign-up (2) and live-class (3) notices; nothing when push is switched off or no one is logged in. */
	@Test
	public void signUpAndLiveNoticesOnlyWhenWanted() {
		push("{\"type\":\"2\",\"title\":\"报名成功\"}");
		assertEquals(CircleMessageActivity.class.getName(), opens(notifications.getNotification(2)));
		push("{\"type\":\"3\",\"title\":\"开课\",\"class_id\":5,\"class_type\":\"1\",\"content\":\"明天开课\"}");
		// A type 3 notice goes under id 4 and opens the sign-up screen, passing class_id and the
		// class type.
		Intent live = shadowOf(notifications.getNotification(4).contentIntent).getSavedIntent();
		assertEquals(TrainingSignUp.class.getName(), live.getComponent().getClassName());
		assertEquals(5, live.getIntExtra("class_id", 0));
		assertEquals("1", live.getStringExtra("sign_up_class_type"));

		// With the "pushM" setting off, the message is dropped; with it back on but no one logged
		// in, it is dropped too, so id 1 stays empty.
		LocalStore.putBoolean("pushM", false);
		push("{\"type\":\"1\",\"id\":\"8\",\"title\":\"x\"}");
		LocalStore.putBoolean("pushM", true);
		MyApplication.loginUser = null;
		push("{\"type\":\"1\",\"id\":\"8\",\"title\":\"x\"}");
		assertNull(notifications.getNotification(1));
	}

	/** The bind result keeps the push ids and, with a user logged in, sends them to the server. */
	@Test
	public void bindKeepsAndUploadsThePushIds() {
		String content = "{\"response_params\":{\"channel_id\":\"c42\",\"user_id\":\"pu42\"}}";
		// A bind result comes as a RECEIVE broadcast with method "method_bind", error 0, and the
		// JSON as bytes in "content"; the ids are read from response_params.
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", "method_bind")
				.putExtra("error_msg", 0).putExtra("content", content.getBytes()));
		shadowOf(Looper.getMainLooper()).idle();
		// The ids are kept under the keys "user_id" and "chanel_id", spelled as written.
		assertEquals("pu42", LocalStore.getString("user_id"));
		assertEquals("c42", LocalStore.getString("chanel_id"));
		// The upload to the server is asynchronous, so the test polls until user 1001's row holds
		// the channel id.
		Backend.waitFor(() -> "c42".equals(server.store().user(1001).get("push_chanel_id")));
		assertEquals("pu42", server.store().user(1001).get("push_user_id"));
	}
}
