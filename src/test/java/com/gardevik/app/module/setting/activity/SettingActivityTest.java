package com.gardevik.app.module.setting.activity;

import static com.gardevik.app.module.setting.SettingTests.app;
import static com.gardevik.app.module.setting.SettingTests.click;
import static com.gardevik.app.module.setting.SettingTests.end;
import static com.gardevik.app.module.setting.SettingTests.clickText;
import static com.gardevik.app.module.setting.SettingTests.idle;
import static com.gardevik.app.module.setting.SettingTests.login;
import static com.gardevik.app.module.setting.SettingTests.next;
import static com.gardevik.app.module.setting.SettingTests.start;
import static com.gardevik.app.module.setting.SettingTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.module.setting.SettingTests;
import com.gardevik.app.module.course.network.activity.NetCourseAlipayWebActivity;
import com.gardevik.app.module.setting.activity.lock.BindLockEntryActivity;
import com.gardevik.app.module.user.activity.LoginActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import frame.util.LocalStore;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BackendServer;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private BackendServer server;
	private ActivityController<SettingActivity> controller;

	@Before
	public void setUp() {
		server = Backend.start();
		MyApplication.loginOut();
	}

	@After
	public void tearDown() {
		end();
		WXAPIFactory.setWXAppInstalled(false);
		WXAPIFactory.setWXAppSupportAPI(0);
	}

	/** The 我 tab as the bottom bar opens it. */
	private SettingActivity open() {
		Intent tab = new Intent(app(), SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		controller = SettingTests.controller(SettingActivity.class, tab);
		return controller.get();
	}

	private static String text(SettingActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheAccountAndLogsOutOnlyAfterConfirming() {
		login("13800000001");
		SettingActivity a = open();
		Backend.waitFor(() -> "12.5".equals(text(a, R.id.tv_count_account)));
		assertEquals("张工", text(a, R.id.setting_nameTx));
		assertEquals(View.GONE, a.findViewById(R.id.setting_loginRl).getVisibility());
		Backend.waitFor(() -> !server.store().findAll("operations", "user_id", "1001").isEmpty());
		assertEquals("5", String.valueOf(server.store().find("operations", "user_id", "1001").get("operate_id")));

		click(a.getWindow().getDecorView(), R.id.setting_loginOutBtn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNotNull(MyApplication.loginUser);
		click(a.getWindow().getDecorView(), R.id.setting_loginOutBtn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(MyApplication.loginUser);
		assertEquals("注销成功", toast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.setting_loginRl).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.setting_loginOutBtn).getVisibility());
	}

	@Test
	public void topsUpThroughTheAlipayPageAndShowsTheNewBalance() {
		login("13800000001");
		SettingActivity a = open();
		Backend.waitFor(() -> "12.5".equals(text(a, R.id.tv_count_account)));
		click(a.getWindow().getDecorView(), R.id.btn_account_pay);
		View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
		click(pop, R.id.btn_money_submit);
		assertEquals("金额不能为空", toast());
		((EditText) pop.findViewById(R.id.add_money_num)).setText("2500");
		assertEquals("25.00", ((EditText) pop.findViewById(R.id.add_money_num)).getText().toString());
		click(pop, R.id.btn_money_submit);

		Intent web = next();
		assertEquals(NetCourseAlipayWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(1, web.getIntExtra("from_flag", -1));
		Map<String, Object> record = server.store().find("pay_records", "pay_method", "50000");
		assertEquals(25.0, (Double) record.get("money"), 0);
		assertEquals(false, record.get("paid"));
		assertTrue(web.getStringExtra("pay_url").endsWith("record_id=" + record.get("id")));

		// The web page's Back asks whether it was paid; "已支付" loads the balance again.
		server.store().markPaid((Long) record.get("id"));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 101, null);
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已支付"));
		Backend.waitFor(() -> "37.5".equals(text(a, R.id.tv_count_account)));

		// The page's success URL comes back as a new intent on the single-top tab.
		controller.newIntent(new Intent(app(), SettingActivity.class).putExtra("payType", "aliPay").putExtra("resultCode", 0));
		assertEquals("充值成功！", toast());
	}

	@Test
	public void weChatTopUpNeedsWeChatAndSendsThePayRequest() {
		login("13800000001");
		SettingActivity a = open();
		click(a.getWindow().getDecorView(), R.id.btn_account_pay);
		View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
		click(pop, R.id.ll_pay_type_wxpay);
		assertEquals("检测到未安装微信或版本太低", toast());
		assertEquals(View.GONE, pop.findViewById(R.id.iv_wx_select).getVisibility());

		WXAPIFactory.setWXAppInstalled(true);
		WXAPIFactory.setWXAppSupportAPI(570425345);
		click(pop, R.id.ll_pay_type_wxpay);
		((EditText) pop.findViewById(R.id.add_money_num)).setText("0");
		click(pop, R.id.btn_money_submit);
		assertEquals("输入金额不正确！", toast());
		((EditText) pop.findViewById(R.id.add_money_num)).setText("1000");
		click(pop, R.id.btn_money_submit);
		Backend.waitFor(() -> WXAPIFactory.getLastRequest() instanceof PayReq);
		Map<String, Object> record = server.store().find("pay_records", "pay_method", "60000");
		assertEquals(10.0, (Double) record.get("money"), 0);
		assertEquals("prepay" + record.get("id"), ((PayReq) WXAPIFactory.getLastRequest()).prepayId);
		assertEquals(1, MyApplication.getInstance().getWxPayType());
	}

	@Test
	public void pushSwitchIsStoredAndShownAgain() {
		SettingActivity a = open();
		assertTrue(LocalStore.getBoolean("pushM", true));
		click(a.getWindow().getDecorView(), R.id.setting_message);
		assertFalse(LocalStore.getBoolean("pushM", true));
		assertEquals(true, a.findViewById(R.id.setting_message_img).getTag());
		controller.pause().stop().destroy();
		SettingActivity again = open();
		assertEquals(true, again.findViewById(R.id.setting_message_img).getTag());
		click(again.getWindow().getDecorView(), R.id.setting_message);
		assertTrue(LocalStore.getBoolean("pushM", false));
	}

	@Test
	public void productsAndLotteryAskForLoginFirst() {
		SettingActivity a = open();
		click(a.getWindow().getDecorView(), R.id.ll_setting_choujiang);
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		click(a.getWindow().getDecorView(), R.id.ll_setting_chanpin);
		Intent login = next();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(SettingActivity.class, login.getSerializableExtra("jumpClass"));

		login("13800000001");
		click(a.getWindow().getDecorView(), R.id.ll_setting_choujiang);
		assertNull(shadowOf(app()).getNextStartedActivity());
		click(a.getWindow().getDecorView(), R.id.ll_setting_chanpin);
		assertEquals(BindLockEntryActivity.class.getName(), next().getComponent().getClassName());
	}
}
