package com.gardevik.app.module.setting.activity;

import static com.gardevik.app.module.setting.SettingTests.app;
import static com.gardevik.app.module.setting.SettingTests.click;
import static com.gardevik.app.module.setting.SettingTests.end;
import static com.gardevik.app.module.setting.SettingTests.login;
import static com.gardevik.app.module.setting.SettingTests.next;
import static com.gardevik.app.module.setting.SettingTests.start;
import static com.gardevik.app.module.setting.SettingTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;
import testsupport.Backend;

/** The screens the 我 tab opens: feedback, about, the QR cards. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
	private BackendServer server;

	@Before
	public void setUp() {
		server = Backend.start();
		MyApplication.loginOut();
	}

	@After
	public void tearDown() {
		end();
		Constants.DEVELOP_MODE = false;
	}

	/** Taps the row on the 我 tab and starts the screen it asks for. */
	private static Activity openFromSettings(int row) {
		Intent tab = new Intent(app(), SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		SettingActivity settings = start(SettingActivity.class, tab);
		click(settings.getWindow().getDecorView(), row);
		Intent intent = next();
		try {
			return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static String qrText(Activity a, int id) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
	}

	@Test
	public void feedbackIsSentWithTheUserAndClosesTheScreen() {
		login("13800000001");
		Activity a = openFromSettings(R.id.setting_feedbackBtn);
		assertTrue(a instanceof FeedbackActivity);
		((EditText) a.findViewById(R.id.etContent)).setText("   ");
		click(a.getWindow().getDecorView(), R.id.top_default_rightTx);
		assertEquals("内容不能为空", toast());
		((EditText) a.findViewById(R.id.etContent)).setText("视频有时卡顿");
		click(a.getWindow().getDecorView(), R.id.top_default_rightTx);
		Backend.waitFor(a::isFinishing);
		assertEquals("反馈成功", toast());
		Map<String, Object> row = server.store().find("feedback", "content", "视频有时卡顿");
		assertEquals("1001", row.get("userid"));
		assertEquals("108", row.get("classid"));
	}

	@Test
	public void aboutShowsTheVersionAndSwitchesDeveloperMode() throws Exception {
		Activity a = openFromSettings(R.id.setting_aboutBtn);
		assertEquals("示例学堂 V4.4.7", ((TextView) a.findViewById(R.id.gld_setting_about_version_code)).getText().toString());
		assertEquals("http://s.app.example/pages/zjkt/index.html", qrText(a, R.id.about_qrcode_img));
		ToggleButton toggle = (ToggleButton) a.findViewById(R.id.tb_switch);
		assertFalse(toggle.isChecked());
		toggle.performClick();
		assertTrue(Constants.DEVELOP_MODE);
		Activity again = openFromSettings(R.id.setting_aboutBtn);
		assertTrue(((ToggleButton) again.findViewById(R.id.tb_switch)).isChecked());
		((ToggleButton) again.findViewById(R.id.tb_switch)).performClick();
		assertFalse(Constants.DEVELOP_MODE);
	}

	@Test
	public void myQrCardNeedsALoginAndEncodesTheUserId() throws Exception {
		Activity out = openFromSettings(R.id.setting_qrcodeBtn);
		assertEquals("请先登录", toast());
		assertTrue(out.isFinishing());
		login("13800000001");
		Activity a = openFromSettings(R.id.setting_qrcodeBtn);
		assertFalse(a.isFinishing());
		assertEquals("##px1001", qrText(a, R.id.setting_qrcode_img));
	}

	@Test
	public void productQrCodeShowsTheProductPage() throws Exception {
		Activity a = openFromSettings(R.id.setting_product_qrcodeBtn);
		assertTrue(a instanceof ProductQrcodeActivity);
		assertEquals("http://s.app.example/pages/zjkt/index.html", qrText(a, R.id.product_qrcode_img));
	}
}
