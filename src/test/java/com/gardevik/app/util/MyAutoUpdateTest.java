/*
 * Checks MyAutoUpdate against the test server's version record. check fetches the update info
 * synchronously through HttpImpl, builds MyAutoUpdate from the response, and calls its check
 * method. The values passed in are the server's version number, the full download URL, whether to
 * toast when already current, the prompt text, and the force flag. A newer version shows a dialog
 * whose confirm button opens the download in a browser. Cancelling a forced update starts
 * StartActivity with close set and finishes the activity.
 */
package com.gardevik.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.clickText;
import static testsupport.Screens.started;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.module.base.activity.StartActivity;

import frame.commom.CommonUtils;
import frame.http.HttpImpl;
import frame.http.bean.HttpRequestBean;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.BackendTestCase;

/** The update check as SettingActivity (cb 99, with toast) and NetCourseMainActivity (cb 200, quiet) make it. */
public class MyAutoUpdateTest extends BackendTestCase {
	private Activity activity;

	@Before
	public void setUp() {
		// A plain activity hosts the dialog and receives the started intents.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void check(boolean toast) {
		// The request carries the installed version code, the number the server's version is
		// compared with.
		HttpRequestBean bean = HttpInterface.updateVersions(CommonUtils.getVersionCode());
		JSONObject json = new HttpImpl().doGet(bean.getUrl(), bean.getParamMap()).getJSONObject();
		JSONObject version = json.optJSONObject("version");
		// update_url is relative, so it is joined to the server base.
		new MyAutoUpdate(activity, version.optInt("version"), "http://app-server.example/" + version.optString("update_url"),
				toast, "为了您有更好的体验，请升级到最新版本", json.optBoolean("force_upgrade")).check();
	}

	@Test
	public void newerVersionOpensItsDownloadInTheBrowser() {
		check(true);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		clickText(dialog.getWindow().getDecorView(), "确定");
		Intent intent = started(activity, null);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://app-server.example/apk/app-448.apk", intent.getDataString());
	}

	@Test
	public void cancelOfAForcedUpdateClosesTheAppAndTheSameVersionOnlySaysSo() {
		// The force flag comes from the same response, so setting it in the server settings turns
		// the dialog's cancel into closing the app.
		server.store().settings.put("force_upgrade", true);
		check(true);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
		Intent intent = started(activity, StartActivity.class);
		assertTrue(intent.getBooleanExtra("close", false));
		assertTrue(activity.isFinishing());

		// The dialog record is reset so the last assertion can show that no new dialog appeared.
		ShadowDialog.reset();
		((Map<String, Object>) server.store().settings.get("version")).put("version", CommonUtils.getVersionCode());
		// With the server version equal to the installed one, the quiet check shows nothing and
		// the toasting check only reports that the app is current.
		check(false);
		assertNull(ShadowToast.getTextOfLatestToast());
		check(true);
		assertEquals("当前已是最新版本 不需要更新", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
