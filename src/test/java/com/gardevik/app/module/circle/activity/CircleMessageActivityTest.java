package com.gardevik.app.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.RedDot;
import com.gardevik.app.module.circle.CircleTestCase;
import com.gardevik.app.module.circle.fragment.CircleMessageFragment;
import com.gardevik.app.module.train.activity.TrainingActivity;
import com.gardevik.app.module.train.activity.TrainingSignUp;
import com.gardevik.app.module.user.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.Backend;

public class CircleMessageActivityTest extends CircleTestCase {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** J92: the latest official news heads my messages; a course invitation leads to its sign-up, or to login first. */
	@Test
	public void messagesLeadToOfficialNewsAndCourseSignUp() {
		loginAs("1001", "张工");
		RedDot dot = new RedDot();
		dot.setOfficial_infos_count(4);
		MyApplication.setRedDot(dot);
		CircleMessageActivity activity = Robolectric.buildActivity(CircleMessageActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		Backend.waitFor(() -> "服务网点调整".equals(text(root, R.id.circle_message_officialNews_nameTx)));
		assertEquals("4", text(root, R.id.circle_message_official_unreadcount));
		CircleMessageFragment fragment = (CircleMessageFragment) activity.findFragmentById(R.id.circle_message_listviewRl);
		Backend.waitFor(() -> fragment.getAdapter() != null && fragment.getAdapter().getCount() == 1);
		View invitation = row(fragment.listView, 0);
		assertEquals("李工", text(invitation, R.id.circle_message_item_nameTx));
		assertEquals("邀请你参加GCL提高班", text(invitation, R.id.circle_message_item_contentTx));

		invitation.findViewById(R.id.circle_message_item_signUpBtn).performClick();
		Intent signUp = shadowOf(activity).getNextStartedActivity();
		assertEquals(TrainingSignUp.class.getName(), signUp.getComponent().getClassName());
		assertEquals("0", signUp.getStringExtra("sign_up_class_type"));
		assertEquals("102", MyApplication.getSignUpCourse().getId());

		activity.findViewById(R.id.circle_message_officialNewsly).performClick();
		assertEquals(CircleMessageOfficialListActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		MyApplication.loginUser = null;
		invitation.findViewById(R.id.circle_message_item_signUpBtn).performClick();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(TrainingActivity.class, login.getSerializableExtra("jumpClass"));
	}
}
