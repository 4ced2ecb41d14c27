/*
 * Robolectric tests of the circle people screens against the test backend from BackendTestCase.
 * They cover a search screen whose result row opens a person's profile, and the profile screen
 * that leads on to a friend request or a chat. They also cover the friend-request screen, whose
 * sent greeting ends up as a row in the backend store. Each test logs in through setUp first, then
 * drives views by id, and calls Backend.waitFor wherever the screen loads data asynchronously.
 */
package com.gardevik.app.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.logIn;
import static testsupport.Screens.shownRow;
import static testsupport.Screens.start;
import static testsupport.Screens.started;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.gardevik.app.R;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class CirclePersonDetailActivityTest extends BackendTestCase {

	@Before
	public void setUp() {
		logIn("13800000001");
	}

	/** A blank query sends nothing; a name finds the person, whose row opens the profile. */
	@Test
	public void searchFindsPeopleByName() {
		// setup() takes the activity through create, start and resume, so its views exist and
		// their click listeners are wired before anything is typed.
		CircleSearchActivity activity = Robolectric.buildActivity(CircleSearchActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.circle_search_listview);
		type(activity, R.id.circle_searchEt, "  ");
		activity.findViewById(R.id.circle_searchBtn).performClick();
		// The test takes the absence of any dialog after a whitespace-only query as the sign that
		// no request was started.
		assertNull(ShadowDialog.getLatestDialog());

		type(activity, R.id.circle_searchEt, "王");
		activity.findViewById(R.id.circle_searchBtn).performClick();
		// The search result arrives asynchronously, so the row is clicked only once the adapter
		// holds exactly the one match.
		Backend.waitFor(() -> list.getAdapter().getCount() == 1);
		shownRow(list, 0).performClick();
		Intent profile = started(activity, CirclePersonDetailActivity.class);
		assertEquals("1003", profile.getStringExtra("id"));
	}

	/** The profile shows the person and the add button, leads on to a friend request or a chat; no id closes it. */
	@Test
	public void profileShowsPersonAndLeadsOn() {
		// Started with no "id" extra, the profile screen finishes itself during setup.
		assertTrue(Robolectric.buildActivity(CirclePersonDetailActivity.class).setup().get().isFinishing());

		CirclePersonDetailActivity activity = start(CirclePersonDetailActivity.class,
				new Intent().putExtra("id", "1004").putExtra("is_sure_send", true));
		Backend.waitFor(() -> "赵工".equals(text(activity, R.id.circle_person_nameTx)));
		// The job line ends with the years since 2012 at test time, e.g. five years on it reads
		// "施工员-5年". The expectation is therefore computed from the clock rather than fixed.
		int years = Calendar.getInstance().get(Calendar.YEAR) - 2012;
		assertEquals("施工员-" + years + "年", text(activity, R.id.circle_person_jobTx));
		assertEquals(View.GONE, activity.findViewById(R.id.circle_person_acceptBtn).getVisibility());

		activity.findViewById(R.id.circle_person_addFriendBtn).performClick();
		Intent add = started(activity, CircleAddFriendActivity.class);
		assertEquals("1004", add.getStringExtra("id"));

		activity.findViewById(R.id.gld_send_message_tv).performClick();
		Intent chat = started(activity, MyMessageDetailsActivity.class);
		assertEquals("赵工", chat.getStringExtra("chat_name"));
		// user_id carries 1001, the same id that later appears as the sender of friend requests,
		// while target_user_id is the profile being shown.
		assertEquals("1001", chat.getStringExtra("user_id"));
		assertEquals("1004", chat.getStringExtra("target_user_id"));
	}

	/** The request with its greeting reaches the other person's new friends. */
	@Test
	public void friendRequestIsSent() {
		CircleAddFriendActivity activity = start(CircleAddFriendActivity.class, new Intent().putExtra("id", "1004"));
		type(activity, R.id.circle_addfriend_contentEt, "我是张工 ");
		activity.findViewById(R.id.top_default_rightTx).performClick();
		// The screen finishes once the request has gone through, so the assertions wait for that
		// before reading the toast and the store.
		Backend.waitFor(activity::isFinishing);
		assertEquals("已发送好友申请", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> requests = server.store().findAll("friend_requests", "to", 1004);
		assertEquals(1, requests.size());
		// The trailing space typed above is absent from the stored greeting, so the text is
		// trimmed before it is sent.
		assertEquals("我是张工", requests.get(0).get("greet"));
		assertEquals(1001L, requests.get(0).get("from"));
	}
}
