/*
 * Tests the official news list and its detail screen as user 1001. The first row opens the detail
 * screen with that message's id, and the title and content load there. A detail screen built
 * straight from an intent with another id loads that message as well, the way a push would open
 * it.
 */
package com.gardevik.app.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.logIn;
import static testsupport.Screens.next;
import static testsupport.Screens.shownRow;
import static testsupport.Screens.text;

import android.content.Intent;

import com.gardevik.app.R;
import com.gardevik.app.module.circle.fragment.CircleMessageOfficialFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class CircleMessageOfficialListActivityTest extends BackendTestCase {

	@Before
	public void setUp() {
		logIn("13800000001");
	}

	/** Official news newest first; a row opens the message, also one on a later page (as a push does). */
	@Test
	public void officialNewsListOpensTheMessage() {
		CircleMessageOfficialListActivity activity = Robolectric.buildActivity(CircleMessageOfficialListActivity.class).setup().get();
		CircleMessageOfficialFragment fragment = (CircleMessageOfficialFragment) activity.findFragmentById(R.id.page_rl);
		Backend.waitFor(() -> fragment.getAdapter().getCount() > 0);
		// Newest first: the first row is message 44, the id that the detail intent must carry.
		assertEquals("服务网点调整", text(shownRow(fragment.listView, 0), R.id.circle_message_officialNews_nameTx));
		shownRow(fragment.listView, 0).performClick();
		CircleMessageOfficialDetailActivity detail = next(activity, CircleMessageOfficialDetailActivity.class);
		assertEquals("44", detail.getIntent().getStringExtra("id"));
		// The detail loads after the screen opens, so the test waits for a non-empty title before
		// checking anything.
		Backend.waitFor(() -> text(detail, R.id.circle_message_official_detail_titleTx).length() > 0);
		assertEquals("服务网点调整", text(detail, R.id.circle_message_official_detail_titleTx));
		assertEquals("部分服务网点地址调整。", text(detail, R.id.circle_message_official_detail_contentTx));

		// Reuses the detail intent with the id changed to "41", an older message, so the detail
		// screen has to load it from the id alone.
		Intent next = detail.getIntent().putExtra("id", "41");
		CircleMessageOfficialDetailActivity older = Robolectric.buildActivity(CircleMessageOfficialDetailActivity.class, next).setup().get();
		Backend.waitFor(() -> text(older, R.id.circle_message_official_detail_titleTx).length() > 0);
		assertEquals("春季培训报名开始", text(older, R.id.circle_message_official_detail_titleTx));
	}
}
