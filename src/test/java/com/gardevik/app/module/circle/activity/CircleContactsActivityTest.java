/*
 * Tests the contacts list and new-friend requests against the test backend as user 1001, plus the
 * session token carried by two request builders. The first test seeds a friendship, waits for the
 * list, and then checks its order, the side letter bar with its overlay, opening a profile, and
 * deleting a friend by long-press. The second sets a red-dot count, opens the requests from the
 * list header and accepts one. isFriend checks outcomes against the backend's friends rows. setUp
 * clears the static refreshContacts flag, since static state outlives a single test.
 */
package com.gardevik.app.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.logIn;
import static testsupport.Screens.next;
import static testsupport.Screens.shownRow;
import static testsupport.Screens.started;
import static testsupport.Screens.text;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.RedDot;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.module.circle.view.MyLetterListView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class CircleContactsActivityTest extends BackendTestCase {

	@Before
	public void setUp() {
		logIn("13800000001");
		// as in a fresh process: an accepted request in the other test leaves the refetch flag set
		MyApplication.refreshContacts = false;
	}

	private static String name(ListView list, int position) {
		// Reads the name text of the row shown at a list position.
		return text(shownRow(list, position), R.id.circle_contacts_item_name);
	}

	private boolean isFriend(long a, long b) {
		// A friendship is an unordered pair, so both column orders are checked; e.g. a row with a
		// = 1004, b = 1001 matches isFriend(1001L, 1004L). The equals calls assume the store holds
		// Long values.
		for (Map<String, Object> f : server.store().rows("friends")) {
			if (f.get("a").equals(a) && f.get("b").equals(b) || f.get("a").equals(b) && f.get("b").equals(a)) {
				return true;
			}
		}
		return false;
	}

	/** Official accounts first, then friends by pinyin; the letter bar jumps; a row opens the profile; long-press deletes. */
	@Test
	public void contactsSortedWithLetterBarOpenAndDelete() {
		// The user is placed in column b of this row, and the list must still show the friend.
		server.store().insert("friends", "a", 1004L, "b", 1001L);
		final CircleContactsActivity activity = Robolectric.buildActivity(CircleContactsActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.circle_contacts_listview);
		Backend.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("官方客服", name(list, 0));
		assertEquals("李工", name(list, 1));
		assertEquals("赵工", name(list, 2));
		// The alpha label appears on row 2 because it is the first entry under its letter.
		assertEquals("Z", text(shownRow(list, 2), R.id.circle_contacts_item_alpha));

		MyLetterListView letters = (MyLetterListView) activity.findViewById(R.id.circle_contacts_letterListView);
		// The bar is treated as 27 equal slots with A at slot 0. 25.5/27 of its height is the
		// middle of slot 25, which is Z; e.g. a height of 540 puts the touch at y = 510. The later
		// 11.5/27 touch hits slot 11, which is L.
		float y = letters.getHeight() * 25.5f / 27;
		long now = SystemClock.uptimeMillis();
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
		// The letter overlay is added straight to the window manager, so it is found there as the
		// first TextView.
		TextView overlay = (TextView) windows.getViews().stream().filter(v -> v instanceof TextView).findFirst().get();
		assertEquals("Z", overlay.getText().toString());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// Idling runs the jump that the touch posted; after that, the list's selected view is the
		// first entry under Z.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("赵工", text(list.getSelectedView(), R.id.circle_contacts_item_name));

		shownRow(list, 1).performClick();
		Intent profile = started(activity, CirclePersonDetailActivity.class);
		assertEquals("1002", profile.getStringExtra("id"));
		// Opening a contact marks the profile with is_sure_send true.
		assertTrue(profile.getBooleanExtra("is_sure_send", false));

		// The official account's row does not handle long-press, so it can never be deleted.
		assertFalse(shownRow(list, 0).performLongClick());
		shownRow(list, 1).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Item 0 of the long-press dialog deletes the friend. The server row goes away, the list
		// drops to 3, and the Z entry moves up to position 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Backend.waitFor(() -> list.getAdapter().getCount() == 3);
		assertFalse(isFriend(1001L, 1002L));
		assertEquals("赵工", name(list, 1));
		// L lost its only entry, so it no longer jumps; the overlay still shows Z
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, letters.getHeight() * 11.5f / 27, 0));
		assertEquals("Z", overlay.getText().toString());
	}

	/** The contacts header shows the new-friend count and opens the requests; accepting makes friends. */
	@Test
	public void newFriendRequestIsAccepted() {
		RedDot dot = new RedDot();
		// Set before the screen opens, so the header shows "1" as soon as it is built. The header
		// is the list's first child.
		dot.setNew_friends_count(1);
		MyApplication.setRedDot(dot);
		CircleContactsActivity contacts = Robolectric.buildActivity(CircleContactsActivity.class).setup().get();
		ListView contactList = (ListView) contacts.findViewById(R.id.circle_contacts_listview);
		View head = contactList.getChildAt(0);
		assertEquals("1", text(head, R.id.circle_contacts_dot_newfriendscount));
		head.performClick();
		CircleNewFriendActivity activity = next(contacts, CircleNewFriendActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.circle_newfriends_listview);
		Backend.waitFor(() -> list.getAdapter().getCount() == 1);
		// Opening the request list resets the count to 0.
		assertEquals(0, MyApplication.redDot.getNew_friends_count());
		View item = shownRow(list, 0);
		assertEquals("王工", text(item, R.id.circle_newfrind_nameTx));
		assertEquals("我是王工，加个好友", text(item, R.id.circle_newfrind_messageTx));
		item.findViewById(R.id.circle_newfrind_acceptBtn).performClick();
		// Accepting sets the static refreshContacts flag, which this test uses as the sign that
		// the accept finished. After that, a 1001/1003 friendship row exists and the row shows its
		// added marker.
		Backend.waitFor(() -> MyApplication.refreshContacts);
		assertTrue(isFriend(1001L, 1003L));
		assertEquals(View.VISIBLE, shownRow(list, 0).findViewById(R.id.circle_newfrind_hadAdd).getVisibility());
	}

	/** Friend and circle requests go out under the logged-in user's session token. */
	@Test
	public void circleRequestsCarryTheSessionToken() throws Exception {
		// Both requests are only built, never sent: one sends its fields as parameters and one as
		// file parts, with null as uploadMessage's third argument. Each must carry the session
		// token expected for user 1001.
		String uid = MyApplication.loginUser.getId();
		assertEquals("tel1001", HttpInterface.searchFriend(uid, "王").getParamMap().get("user_token"));
		assertEquals("tel1001", HttpInterface.uploadMessage(uid, "你好", null).getFileMap().get("user_token"));
	}
}
