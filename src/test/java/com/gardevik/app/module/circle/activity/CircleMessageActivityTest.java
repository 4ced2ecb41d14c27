/*
 * Tests the messages screen for user 1001 against the test backend. The official-news header shows
 * the latest title and the unread count from the red dot. The list holds one course invitation.
 * Its sign-up button starts the sign-up screen, or the login screen when logged out.
 */
package com.gardevik.app.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.logIn;
import static testsupport.Screens.shownRow;
import static testsupport.Screens.started;
import static testsupport.Screens.text;

import android.content.Intent;
import android.view.View;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.RedDot;
import com.gardevik.app.module.circle.fragment.CircleMessageFragment;
import com.gardevik.app.module.train.activity.TrainingActivity;
import com.gardevik.app.module.train.activity.TrainingSignUp;
import com.gardevik.app.module.user.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class CircleMessageActivityTest extends BackendTestCase {

	@Before
	public void setUp() {
		logIn("13800000001");
	}

	/** The latest official news heads my messages; a course invitation leads to its sign-up, or to login first. */
	@Test
	public void messagesLeadToOfficialNewsAndCourseSignUp() {
		RedDot dot = new RedDot();
		// Set before the screen opens; the header shows this count, "4", as it is.
		dot.setOfficial_infos_count(4);
		MyApplication.setRedDot(dot);
		CircleMessageActivity activity = Robolectric.buildActivity(CircleMessageActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		Backend.waitFor(() -> "服务网点调整".equals(text(root, R.id.circle_message_officialNews_nameTx)));
		assertEquals("4", text(root, R.id.circle_message_official_unreadcount));
		CircleMessageFragment fragment = (CircleMessageFragment) activity.findFragmentById(R.id.circle_message_listviewRl);
		// The adapter is checked for null first, because it may not exist yet when polling starts.
		Backend.waitFor(() -> fragment.getAdapter() != null && fragment.getAdapter().getCount() == 1);
		View invitation = shownRow(fragment.listView, 0);
		assertEquals("李工", text(invitation, R.id.circle_message_item_nameTx));
		assertEquals("邀请你参加GCL提高班", text(invitation, R.id.circle_message_item_contentTx));

		invitation.findViewById(R.id.circle_message_item_signUpBtn).performClick();
		// Sign-up passes type "0" and stores the invited course, id "102", in MyApplication for
		// the sign-up screen.
		Intent signUp = started(activity, TrainingSignUp.class);
		assertEquals("0", signUp.getStringExtra("sign_up_class_type"));
		assertEquals("102", MyApplication.getSignUpCourse().getId());

		// The official-news header opens the full official list.
		activity.findViewById(R.id.circle_message_officialNewsly).performClick();
		started(activity, CircleMessageOfficialListActivity.class);

		MyApplication.loginUser = null;
		// Logged out, the same button starts login with TrainingActivity as jumpClass, not the
		// sign-up screen.
		invitation.findViewById(R.id.circle_message_item_signUpBtn).performClick();
		Intent login = started(activity, LoginActivity.class);
		assertEquals(TrainingActivity.class, login.getSerializableExtra("jumpClass"));
	}
}
