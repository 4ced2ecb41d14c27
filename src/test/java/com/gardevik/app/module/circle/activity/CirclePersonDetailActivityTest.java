package com.gardevik.app.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.module.circle.CircleTestCase;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;
import testsupport.Backend;

public class CirclePersonDetailActivityTest extends CircleTestCase {

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** J86: a blank query sends nothing; a name finds the person, whose row opens the profile. */
	@Test
	public void searchFindsPeopleByName() {
		loginAs("1001", "张工");
		CircleSearchActivity activity = Robolectric.buildActivity(CircleSearchActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.circle_search_listview);
		((EditText) activity.findViewById(R.id.circle_searchEt)).setText("  ");
		activity.findViewById(R.id.circle_searchBtn).performClick();
		assertNull(ShadowDialog.getLatestDialog());

		((EditText) activity.findViewById(R.id.circle_searchEt)).setText("王");
		activity.findViewById(R.id.circle_searchBtn).performClick();
		Backend.waitFor(() -> list.getAdapter().getCount() == 1);
		row(list, 0).performClick();
		Intent profile = shadowOf(activity).getNextStartedActivity();
		assertEquals(CirclePersonDetailActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("1003", profile.getStringExtra("id"));
	}

	/** J87: the profile shows the person and the add button, leads on to a friend request or a chat; no id closes it. */
	@Test
	public void profileShowsPersonAndLeadsOn() {
		loginAs("1001", "张工");
		assertTrue(Robolectric.buildActivity(CirclePersonDetailActivity.class).setup().get().isFinishing());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CirclePersonDetailActivity.class);
		intent.putExtra("id", "1004");
		intent.putExtra("is_sure_send", true);
		CirclePersonDetailActivity activity = Robolectric.buildActivity(CirclePersonDetailActivity.class, intent).setup().get();
		Backend.waitFor(() -> "赵工".equals(text(activity, R.id.circle_person_nameTx)));
		int years = Calendar.getInstance().get(Calendar.YEAR) - 2012;
		assertEquals("施工员-" + years + "年", text(activity, R.id.circle_person_jobTx));
		assertEquals(View.GONE, activity.findViewById(R.id.circle_person_acceptBtn).getVisibility());

		activity.findViewById(R.id.circle_person_addFriendBtn).performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(CircleAddFriendActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("1004", add.getStringExtra("id"));

		activity.findViewById(R.id.gld_send_message_tv).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyMessageDetailsActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("赵工", chat.getStringExtra("chat_name"));
		assertEquals("1001", chat.getStringExtra("user_id"));
		assertEquals("1004", chat.getStringExtra("target_user_id"));
	}

	/** J88: the request with its greeting reaches the other person's new friends. */
	@Test
	public void friendRequestIsSent() {
		BackendServer server = loginAs("1001", "张工");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleAddFriendActivity.class);
		intent.putExtra("id", "1004");
		CircleAddFriendActivity activity = Robolectric.buildActivity(CircleAddFriendActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.circle_addfriend_contentEt)).setText("我是张工 ");
		activity.findViewById(R.id.top_default_rightTx).performClick();
		Backend.waitFor(activity::isFinishing);
		assertEquals("已发送好友申请", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> requests = server.store().findAll("friend_requests", "to", 1004);
		assertEquals(1, requests.size());
		assertEquals("我是张工", requests.get(0).get("greet"));
		assertEquals(1001L, requests.get(0).get("from"));
	}
}
