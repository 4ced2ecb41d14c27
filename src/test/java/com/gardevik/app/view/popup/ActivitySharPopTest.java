package com.gardevik.app.view.popup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;

import com.gardevik.app.MyApplication;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitySharPopTest {

	@After
	public void uninstall() {
		WeiboShareSDK.setWeiboAppInstalled(false);
		WeiboShareSDK.setWeiboAppSupportAPI(0);
	}

	private SendMultiMessageToWeiboRequest shareToWeibo(String title, String desc) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ActivitySharPop pop = new ActivitySharPop(activity, title, desc);
		pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		pop.getSinaShar().performClick();
		return (SendMultiMessageToWeiboRequest) WeiboShareSDK.getLastRequest();
	}

	@Test
	public void weiboShareOfTheCampaignLinkOrOfASignInRewardSetsTheFlagWBShareActivityReads() {
		WeiboShareSDK.setWeiboAppInstalled(true);
		WeiboShareSDK.setWeiboAppSupportAPI(10351);

		SendMultiMessageToWeiboRequest campaign = shareToWeibo("分享得返现", "http://gmsa.example/share/7");
		assertEquals("http://gmsa.example/share/7", campaign.multiMessage.mediaObject.actionUrl);
		assertEquals("分享得返现", campaign.multiMessage.mediaObject.title);
		assertEquals(1, MyApplication.getInstance().getSinaSharFlag());

		SendMultiMessageToWeiboRequest signIn = shareToWeibo("签到有礼", "连续签到送学习豆");
		assertEquals("连续签到送学习豆", signIn.multiMessage.mediaObject.description);
		assertEquals("http://share.example/pages/index.html", signIn.multiMessage.mediaObject.actionUrl);
		assertEquals(3, MyApplication.getInstance().getSinaSharFlag());
	}
}
