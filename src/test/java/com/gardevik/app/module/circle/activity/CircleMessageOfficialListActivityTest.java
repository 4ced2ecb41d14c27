package com.gardevik.app.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.module.circle.CircleTestCase;
import com.gardevik.app.module.circle.fragment.CircleMessageOfficialFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.Backend;

public class CircleMessageOfficialListActivityTest extends CircleTestCase {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** J93: official news newest first; a row opens the message, also one on a later page (as a push does). */
	@Test
	public void officialNewsListOpensTheMessage() {
		loginAs("1001", "张工");
		CircleMessageOfficialListActivity activity = Robolectric.buildActivity(CircleMessageOfficialListActivity.class).setup().get();
		CircleMessageOfficialFragment fragment = (CircleMessageOfficialFragment) activity.findFragmentById(R.id.page_rl);
		Backend.waitFor(() -> fragment.getAdapter().getCount() > 0);
		assertEquals("服务网点调整", ((TextView) row(fragment.listView, 0).findViewById(R.id.circle_message_officialNews_nameTx)).getText().toString());
		row(fragment.listView, 0).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("44", next.getStringExtra("id"));

		CircleMessageOfficialDetailActivity detail = Robolectric.buildActivity(CircleMessageOfficialDetailActivity.class, next).setup().get();
		Backend.waitFor(() -> text(detail, R.id.circle_message_official_detail_titleTx).length() > 0);
		assertEquals("服务网点调整", text(detail, R.id.circle_message_official_detail_titleTx));
		assertEquals("部分服务网点地址调整。", text(detail, R.id.circle_message_official_detail_contentTx));

		next.putExtra("id", "41");
		CircleMessageOfficialDetailActivity older = Robolectric.buildActivity(CircleMessageOfficialDetailActivity.class, next).setup().get();
		Backend.waitFor(() -> text(older, R.id.circle_message_official_detail_titleTx).length() > 0);
		assertEquals("春季培训报名开始", text(older, R.id.circle_message_official_detail_titleTx));
	}
}
