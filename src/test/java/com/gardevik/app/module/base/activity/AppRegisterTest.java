/*
 * Checks that the receiver declared in the manifest answers the refresh broadcast by registering
 * the app's id with the stubbed WeChat API.
 */
package com.gardevik.app.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

	/** WeChat's refresh broadcast reaches the manifest's receiver, which registers the app. */
	@Test
	public void wechatRefreshRegistersTheApp() {
		// Registers null first, so the id read at the end can only have come from the receiver.
		WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), null).registerApp(null);
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// Nothing is delivered until the main looper runs the broadcast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.getRegisteredAppId());
	}
}
