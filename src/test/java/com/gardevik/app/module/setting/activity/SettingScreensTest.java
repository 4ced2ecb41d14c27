/*
 * Drives the screens opened from the settings tab with Robolectric against the test backend. Each
 * test logs in or stays logged out, taps a row on SettingActivity and starts the activity that tap
 * launched. The QR screens are checked by reading the bitmap back out of their ImageView and
 * decoding it with ZXing. The about screen's toggle is checked through the static
 * Constants.DEVELOP_MODE flag, which tearDown resets so it does not carry into other tests.
 */
package com.gardevik.app.module.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.click;
import static testsupport.Screens.logIn;
import static testsupport.Screens.next;
import static testsupport.Screens.openTab;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.commom.Constants;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.BackendTestCase;

/** The screens the 我 tab opens: feedback, about, the QR cards. */
public class SettingScreensTest extends BackendTestCase {

	@Before
	public void setUp() {
		// Every test starts logged out, so a test that needs a user calls logIn itself; the QR
		// card test relies on this to see the log-in refusal first.
		MyApplication.loginOut();
	}

	@After
	public void tearDown() {
		// The about test flips this static flag; resetting it here keeps a failed assertion
		// partway through from leaving developer mode on for later tests.
		Constants.DEVELOP_MODE = false;
	}

	/** Taps the row on the 我 tab and starts the screen it opens, which must be screen. */
	private static <T extends Activity> T openFromSettings(int row, Class<T> screen) {
		// A fresh settings tab is opened on each call, so one test can open the same row twice, as
		// the about test does to see the toggle state survive.
		SettingActivity settings = openTab(SettingActivity.class);
		click(settings, row);
		return next(settings, screen);
	}

	private static String qrText(Activity a, int id) throws Exception {
		// The image view must hold a BitmapDrawable; any other drawable fails the cast and the
		// test.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		// getPixels fills the array row by row with stride w, the packed ARGB layout that
		// RGBLuminanceSource takes.
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// HybridBinarizer turns the luminance into black and white before QRCodeReader decodes it;
		// a bitmap with no readable code throws, which fails the test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
	}

	@Test
	public void feedbackIsSentWithTheUserAndClosesTheScreen() {
		logIn("13800000001");
		Activity a = openFromSettings(R.id.setting_feedbackBtn, FeedbackActivity.class);
		// Content made only of spaces must be refused with the empty-content toast before anything
		// is sent.
		type(a, R.id.etContent, "   ");
		click(a, R.id.top_default_rightTx);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.etContent, "视频有时卡顿");
		click(a, R.id.top_default_rightTx);
		// The screen finishes only after the backend has answered, so waiting on isFinishing puts
		// the toast and store checks after the send.
		Backend.waitFor(a::isFinishing);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> row = server.store().find("feedback", "content", "视频有时卡顿");
		// The stored row carries the logged-in user's id 1001 and class id 108, so the screen
		// sends both along with the text.
		assertEquals("1001", row.get("userid"));
		assertEquals("108", row.get("classid"));
		// its close timer would still toast into a later test
		((FeedbackActivity) a).timerTask.cancel();
	}

	@Test
	public void aboutShowsTheVersionAndSwitchesDeveloperMode() throws Exception {
		Activity a = openFromSettings(R.id.setting_aboutBtn, AboutActivity.class);
		assertEquals("示例学堂 V4.4.7", text(a, R.id.gld_setting_about_version_code));
		assertEquals("http://s.app.example/pages/zjkt/index.html", qrText(a, R.id.about_qrcode_img));
		ToggleButton toggle = (ToggleButton) a.findViewById(R.id.tb_switch);
		assertFalse(toggle.isChecked());
		// Tapping the toggle writes the flag at once, and the reopened screen shows it checked, so
		// the screen takes its starting state from the flag.
		toggle.performClick();
		assertTrue(Constants.DEVELOP_MODE);
		Activity again = openFromSettings(R.id.setting_aboutBtn, AboutActivity.class);
		assertTrue(((ToggleButton) again.findViewById(R.id.tb_switch)).isChecked());
		((ToggleButton) again.findViewById(R.id.tb_switch)).performClick();
		assertFalse(Constants.DEVELOP_MODE);
	}

	@Test
	public void myQrCardNeedsALoginAndEncodesTheUserId() throws Exception {
		Activity out = openFromSettings(R.id.setting_qrcodeBtn, QRCodeActivity.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(out.isFinishing());
		logIn("13800000001");
		Activity a = openFromSettings(R.id.setting_qrcodeBtn, QRCodeActivity.class);
		assertFalse(a.isFinishing());
		// With user 1001 logged in, the card's code holds that id after a fixed prefix.
		assertEquals("##px1001", qrText(a, R.id.setting_qrcode_img));
	}

	@Test
	public void productQrCodeShowsTheProductPage() throws Exception {
		Activity a = openFromSettings(R.id.setting_product_qrcodeBtn, ProductQrcodeActivity.class);
		assertEquals("http://s.app.example/pages/zjkt/index.html", qrText(a, R.id.product_qrcode_img));
	}
}
