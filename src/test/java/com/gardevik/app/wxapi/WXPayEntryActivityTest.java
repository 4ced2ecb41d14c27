package com.gardevik.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.logIn;
import static testsupport.Screens.started;

import android.content.Intent;

import com.gardevik.app.module.setting.activity.SettingActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.BackendTestCase;

public class WXPayEntryActivityTest extends BackendTestCase {

	/** WeChat hands its pay result to WXPayEntryActivity, as the SDK does; it goes on to the top-up screen. */
	private static Intent payResult(int errCode) {
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
				new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode)).setup().get();
		assertTrue(entry.isFinishing());
		return started(entry, SettingActivity.class);
	}

	/** A paid top-up is reported on the settings screen; a cancelled one says so. */
	@Test
	public void payResultReachesTheTopUpScreen() {
		logIn("13800000001");
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		Intent paid = payResult(0);
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, paid.getFlags());
		settings.newIntent(paid);
		assertEquals("充值成功！", ShadowToast.getTextOfLatestToast());
		settings.newIntent(payResult(-2));
		assertEquals("用户取消支付！", ShadowToast.getTextOfLatestToast());
	}
}
