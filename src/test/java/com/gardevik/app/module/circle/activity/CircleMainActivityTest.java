/*
 * Tests the circle hub tab as user 1001: the badges filled from the backend's red-dot data, the
 * visit recorded on the server, and the screen each row starts. It also checks the login redirect
 * when logged out and the two service rows that open the web screen. opens clicks a view and
 * returns the class name of the next started activity. Because that takes the intent off the
 * queue, each call sees only its own click.
 */
package com.gardevik.app.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.logIn;
import static testsupport.Screens.openTab;
import static testsupport.Screens.started;
import static testsupport.Screens.text;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.module.user.activity.LoginActivity;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import frame.util.Cache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class CircleMainActivityTest extends BackendTestCase {

	@Before
	public void setUp() {
		logIn("13800000001");
	}

	private static String opens(Activity activity, int row) {
		activity.findViewById(row).performClick();
		// Fails with a NullPointerException if the click started nothing, which points straight at
		// the row under test.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** The hub shows the new-friend and message badges, records the visit, and each row opens its screen (the scan row the QR scanner); logged out, login first. */
	@Test
	public void hubShowsBadgesAndOpensItsScreens() {
		CircleMainActivity hub = openTab(CircleMainActivity.class);
		final TextView friends = (TextView) hub.findViewById(R.id.circle_dot_newfriendscount);
		// The badge fills in after the red-dot data arrives, so the test polls for it. The same
		// data must also be cached under "redDot".
		Backend.waitFor(() -> "1".equals(friends.getText().toString()));
		assertEquals("1", text(hub, R.id.circle_dot_authority_infoscount));
		assertEquals(1, ((com.gardevik.app.beans.RedDot) Cache.getObj("redDot")).getNew_friends_count());
		// The visit counts as recorded once an operations row with operate_id "4" (a string, not a
		// number) exists.
		Backend.waitFor(() -> !server.store().findAll("operations", "operate_id", "4").isEmpty());

		assertEquals(CircleCircle2Activity.class.getName(), opens(hub, R.id.circle_main_circleRl));
		assertEquals(MyMessageActivity.class.getName(), opens(hub, R.id.circle_main_me_messageRl));
		assertEquals(CircleMessageActivity.class.getName(), opens(hub, R.id.circle_main_messageRl));
		assertEquals(CircleContactsActivity.class.getName(), opens(hub, R.id.circle_main_contactsRl));
		assertEquals(CircleShakeActivity.class.getName(), opens(hub, R.id.circle_main_shakeRl));
		assertEquals(CircleNearbyActivity.class.getName(), opens(hub, R.id.circle_main_nearbyRl));
		assertEquals(LianLianKanActivity.class.getName(), opens(hub, R.id.ll_llk));
		assertEquals(CircleSearchActivity.class.getName(), opens(hub, R.id.top_search_rightTx));
		assertEquals(CaptureActivity.class.getName(), opens(hub, R.id.circle_main_saoyisao));

		// With no logged-in user, a row starts login instead of its screen, and passes the wanted
		// class as the jumpClass extra.
		MyApplication.loginUser = null;
		hub.findViewById(R.id.circle_main_contactsRl).performClick();
		Intent login = started(hub, LoginActivity.class);
		assertEquals(CircleContactsActivity.class, login.getSerializableExtra("jumpClass"));
	}

	/** The service pages open in the web screen with the user's id, and Back walks their history. */
	@Test
	public void servicePagesOpenInTheWebScreen() {
		CircleMainActivity hub = openTab(CircleMainActivity.class);
		hub.findViewById(R.id.ll_smfw).performClick();
		// The service row starts the web screen with a title and a url whose query carries the
		// user id 1001.
		Intent page = shadowOf(hub).getNextStartedActivity();
		assertEquals("上门服务", page.getStringExtra("title"));
		assertEquals("http://service.example/home_service?user_id=1001", page.getStringExtra("url"));

		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertEquals("上门服务", text(web, R.id.top_default_centerTx));
		WebView view = (WebView) web.findViewById(R.id.wv_main);
		assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
		// Two history entries are pushed so Back has a page to return to. Back then calls goBack
		// once and the screen stays open.
		shadowOf(view).pushEntryToHistory(page.getStringExtra("url"));
		shadowOf(view).pushEntryToHistory("http://service.example/service_requests/save?kind=home_service");
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertFalse(web.isFinishing());

		hub.findViewById(R.id.ll_slzd).performClick();
		// The second service row also puts user_id=1001 into its url.
		assertEquals("http://service.example/slzd?user_id=1001", shadowOf(hub).getNextStartedActivity().getStringExtra("url"));
	}
}
