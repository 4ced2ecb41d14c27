/*
 * Robolectric tests of the message screens against the test backend. The conversation list's row
 * opens the chat screen with the chat name and both user ids as extras. The chat screen loads a
 * conversation, refuses a blank text, and appends a sent one both to its list and to the letters
 * table. Row counts go through items so that header and footer views do not count.
 */
package com.gardevik.app.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.logIn;
import static testsupport.Screens.shownRow;
import static testsupport.Screens.start;
import static testsupport.Screens.started;
import static testsupport.Screens.text;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.gardevik.app.R;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class MyMessageActivityTest extends BackendTestCase {

	@Before
	public void setUp() {
		logIn("13800000001");
	}

	/** The number of data items of the list, without its header and footer views. */
	private static int items(ListView list) {
		// For example, an adapter count of 5 with one header and one footer gives 3 data items.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Conversations with the last message and the unread count; a row opens the chat. */
	@Test
	public void conversationsOpenTheChat() {
		MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.gld_circle_me_message_listView);
		// Rows arrive asynchronously, so the wait counts data items only.
		Backend.waitFor(() -> items(list) == 1);
		View item = shownRow(list, 0);
		assertEquals("李工", text(item, R.id.gld_circle_me_item_name));
		assertEquals("我已经报名了", text(item, R.id.gld_circle_me_item_content));
		// The red dot shows the unread count as text.
		assertEquals("1", text(item, R.id.gld_circle_me_item_red_dot));
		// Adapter positions include header views, so the first data row sits at position
		// getHeaderViewsCount().
		list.performItemClick(item, list.getHeaderViewsCount(), 0);
		Intent chat = started(activity, MyMessageDetailsActivity.class);
		assertEquals("李工", chat.getStringExtra("chat_name"));
		assertEquals("1001", chat.getStringExtra("user_id"));
		assertEquals("1002", chat.getStringExtra("target_user_id"));
	}

	/** The newest messages in order; an empty text is refused; a sent text is stored and shown. */
	@Test
	public void chatShowsAndSendsMessages() {
		MyMessageDetailsActivity activity = start(MyMessageDetailsActivity.class, new Intent().putExtra("chat_name", "李工")
				.putExtra("user_id", "1001").putExtra("target_user_id", "1002"));
		final ListView list = (ListView) activity.findViewById(R.id.gld_circle_message_details_listView);
		Backend.waitFor(() -> items(list) == 3);
		// Row 0 holds the earliest of the three messages and row 2 the latest, which is the same
		// last message the conversation list showed.
		assertEquals("有空，什么事？", text(shownRow(list, 0), R.id.tv_chatcontent));
		assertEquals("我已经报名了", text(shownRow(list, 2), R.id.tv_chatcontent));

		EditText input = (EditText) activity.findViewById(R.id.gld_chat_send_message_content);
		// A single space counts as empty and is refused with a toast.
		input.setText(" ");
		activity.findViewById(R.id.gld_chat_send_bt).performClick();
		assertEquals("发送内容为空", ShadowToast.getTextOfLatestToast());
		input.setText("好的，一起去");
		activity.findViewById(R.id.gld_chat_send_bt).performClick();
		// The sent text appears as a fourth row once the send completes.
		Backend.waitFor(() -> items(list) == 4);
		assertEquals("好的，一起去", text(shownRow(list, 3), R.id.tv_chatcontent));
		List<Map<String, Object>> letters = server.store().rows("letters");
		Map<String, Object> sent = letters.get(letters.size() - 1);
		assertEquals("好的，一起去", sent.get("content"));
		// The recipient is stored as a long, the target user id taken from the intent.
		assertEquals(1002L, sent.get("to"));
	}
}
