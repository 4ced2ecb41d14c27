/*
 * Tests how WBShareActivity handles a Weibo share result for each value of the application's share
 * flag. result builds the intent with the SDK's request action and an error code, checks that the
 * manifest resolves it to WBShareActivity, and launches it. The flag and the related ids are set
 * on the MyApplication singleton before each result. Flag 1 credits a campaign reward, flag 2 a
 * first-share reward, and flag 3 reports a sign-in share through the stored callback bean; error
 * code 1 cancels.
 */
package com.gardevik.app.sina.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.logIn;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.beans.QiaoDaoCallBean;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class WBShareActivityTest extends BackendTestCase {

	@Before
	public void setUp() {
		// Rewards are credited to the logged-in user, 1001.
		logIn("13800000001");
	}

	/** Weibo hands its share result to WBShareActivity, as the SDK does: by the action the app declares. */
	private WBShareActivity result(int errCode) {
		// setPackage limits resolution to this app, so the check below proves that the manifest's
		// intent filter leads to WBShareActivity.
		Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra(WeiboShareSDK.EXTRA_ERR_CODE, errCode);
		assertEquals(WBShareActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
		// In these tests error code 0 means a successful share and 1 a cancelled one.
		return Robolectric.buildActivity(WBShareActivity.class, intent).setup().get();
	}

	/** A successful campaign share (flag 1) credits the share reward on the server. */
	@Test
	public void campaignShareCreditsTheReward() {
		MyApplication app = MyApplication.getInstance();
		app.setSinaSharFlag(1);
		// The server records share id 3 on the reward row that this share creates.
		app.setActivityId(7);
		app.setSharId(3);
		WBShareActivity activity = result(0);
		Backend.waitFor(activity::isFinishing);
		Map<String, Object> reward = server.store().find("share_rewards", "user_id", 1001);
		assertEquals("3", String.valueOf(reward.get("share_id")));
		// After the reward, the user's money reads 17.5.
		assertEquals(17.5, ((Number) server.store().user(1001).get("money")).doubleValue(), 0.001);
	}

	/** Flag 2 reports the first share (red toast), flag 3 the sign-in share; a cancelled share only closes. */
	@Test
	public void firstShareSignShareAndCancel() {
		MyApplication app = MyApplication.getInstance();
		app.setSinaSharFlag(2);
		WBShareActivity first = result(0);
		Backend.waitFor(first::isFinishing);
		// This toast uses a custom view, so its text is read from that TextView rather than
		// through getTextOfLatestToast.
		assertEquals("首次分享成功，获得积分奖励", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(Boolean.TRUE, server.store().user(1001).get("share_rewarded"));

		Map<String, Object> sign = server.store().insert("signs", "user_id", 1001);
		QiaoDaoCallBean call = new QiaoDaoCallBean();
		call.setCallbackUrl("/sign_share_callback");
		// The bean carries the callback path, the share position, and the sign row's id as
		// draw_id; after the share, the bean is marked successful and the server records a sign
		// share of type 2.
		call.setShare_position("1");
		call.setDraw_id(String.valueOf(sign.get("id")));
		app.setQiaoDaoCallBean(call);
		app.setSinaSharFlag(3);
		WBShareActivity signShare = result(0);
		Backend.waitFor(signShare::isFinishing);
		assertTrue(call.isSuccess());
		assertEquals("2", server.store().find("sign_shares", "draw_id", sign.get("id")).get("share_type"));

		app.setSinaSharFlag(1);
		// A cancelled share finishes at once, so no wait is needed, and it creates no reward row.
		assertTrue(result(1).isFinishing());
		assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.store().rows("share_rewards").size());
	}
}
