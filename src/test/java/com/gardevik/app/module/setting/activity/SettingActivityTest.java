/*
 * Exercises the 我 tab: the account balance, log-out behind a confirm dialog, top-up by Alipay page
 * or WeChat, the push switch and the screens that need a log-in. open builds the tab through a
 * controller kept in a field, so a test can later destroy the screen or deliver a new intent to
 * it. Each test starts logged out and ends with the WeChat SDK reported as not installed.
 * Balances, pay records and operations are read from the backend store, so the figures checked
 * here depend on its data.
 */
package com.gardevik.app.module.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.answer;
import static testsupport.Screens.click;
import static testsupport.Screens.clickText;
import static testsupport.Screens.latestPopup;
import static testsupport.Screens.logIn;
import static testsupport.Screens.start;
import static testsupport.Screens.started;
import static testsupport.Screens.tab;
import static testsupport.Screens.text;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class SettingActivityTest extends BackendTestCase {
	/**
	 * Kept so a test can destroy this screen or hand it a new intent as the system would for a
	 * singleTask activity.
	 */
	private ActivityController<SettingActivity> controller;

	@Before
	public void setUp() {
		// Logging out here rather than nulling the user also resets whatever loginOut clears.
		MyApplication.loginOut();
	}

	@After
	public void tearDown() {
		// Reset so later tests see WeChat as missing again.
		WXAPIFactory.setWXAppInstalled(false);
		WXAPIFactory.setWXAppSupportAPI(0);
	}

	/** The 我 tab as the bottom bar opens it. */
	private SettingActivity open() {
		controller = Robolectric.buildActivity(SettingActivity.class, tab(SettingActivity.class)).setup();
		return controller.get();
	}

	@Test
	public void showsTheAccountAndLogsOutOnlyAfterConfirming() {
		logIn("13800000001");
		SettingActivity a = open();
		// The balance is loaded after the screen opens, so the test waits for 12.5 to appear.
		Backend.waitFor(() -> "12.5".equals(text(a, R.id.tv_count_account)));
		assertEquals("张工", text(a, R.id.setting_nameTx));
		assertEquals(View.GONE, a.findViewById(R.id.setting_loginRl).getVisibility());
		// Opening the screen while logged in records an operation for user 1001, and the check
		// that follows expects operate_id 5.
		Backend.waitFor(() -> !server.store().findAll("operations", "user_id", "1001").isEmpty());
		assertEquals("5", String.valueOf(server.store().find("operations", "user_id", "1001").get("operate_id")));

		click(a, R.id.setting_loginOutBtn);
		// Cancelling the dialog must leave the user logged in.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertNotNull(MyApplication.loginUser);
		click(a, R.id.setting_loginOutBtn);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNull(MyApplication.loginUser);
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.setting_loginRl).getVisibility());
		// After log-out the log-in row returns and the log-out button goes.
		assertEquals(View.GONE, a.findViewById(R.id.setting_loginOutBtn).getVisibility());
	}

	@Test
	public void topsUpThroughTheAlipayPageAndShowsTheNewBalance() throws Exception {
		logIn("13800000001");
		SettingActivity a = open();
		Backend.waitFor(() -> "12.5".equals(text(a, R.id.tv_count_account)));
		click(a, R.id.btn_account_pay);
		View pop = latestPopup().getContentView();
		click(pop, R.id.btn_money_submit);
		// An empty amount is refused before any record is made.
		assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) pop.findViewById(R.id.add_money_num)).setText("2500");
		// The field shows entered digits as an amount with two decimals: 2500 reads 25.00, and the
		// record that follows holds 25.0.
		assertEquals("25.00", ((EditText) pop.findViewById(R.id.add_money_num)).getText().toString());
		click(pop, R.id.btn_money_submit);

		Intent web = started(a, NetCourseAlipayWebActivity.class);
		// The same page start is also kept as a request for a result, which the end of the test
		// replies to.
		IntentForResult toPay = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1, web.getIntExtra("from_flag", -1));
		Map<String, Object> record = server.store().find("pay_records", "pay_method", "50000");
		assertEquals(25.0, (Double) record.get("money"), 0);
		assertEquals(false, record.get("paid"));
		// The page's URL ends with the id of the unpaid record created for this top-up.
		assertTrue(web.getStringExtra("pay_url").endsWith("record_id=" + record.get("id")));

		// Paid in the page: its success URL comes back to this same 我 screen (singleTask), which shows the new balance.
		server.store().markPaid((Long) record.get("id"));
		NetCourseAlipayWebActivity page = start(NetCourseAlipayWebActivity.class, web);
		WebView view = (WebView) page.findViewById(R.id.wv_main);
		// Loading the success URL inside the page starts the 我 screen again instead of showing it.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://pay.example/bank_money_records/gardevik_by_success");
		Intent back = started(page, SettingActivity.class);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, a.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
		// Delivering the intent to the existing screen shows the success toast and reloads the
		// balance: 12.5 plus 25 gives 37.5.
		controller.newIntent(back);
		assertEquals("充值成功！", ShadowToast.getTextOfLatestToast());
		Backend.waitFor(() -> "37.5".equals(text(a, R.id.tv_count_account)));

		// Back from the page instead asks whether it was paid; "已支付" loads the balance again.
		server.store().user(1001).put("money", 40.5);// another payment
		// The result code 101 leads to the dialog asking whether the payment went through.
		shadowOf(a).receiveResult(toPay.intent, 101, null);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已支付");
		Backend.waitFor(() -> "40.5".equals(text(a, R.id.tv_count_account)));
	}

	@Test
	public void weChatTopUpNeedsWeChatAndSendsThePayRequest() {
		logIn("13800000001");
		SettingActivity a = open();
		click(a, R.id.btn_account_pay);
		View pop = latestPopup().getContentView();
		click(pop, R.id.ll_pay_type_wxpay);
		assertEquals("检测到未安装微信或版本太低", ShadowToast.getTextOfLatestToast());
		// Without WeChat the pay type is not selected.
		assertEquals(View.GONE, pop.findViewById(R.id.iv_wx_select).getVisibility());

		WXAPIFactory.setWXAppInstalled(true);
		WXAPIFactory.setWXAppSupportAPI(570425345);
		click(pop, R.id.ll_pay_type_wxpay);
		((EditText) pop.findViewById(R.id.add_money_num)).setText("0");
		click(pop, R.id.btn_money_submit);
		// An amount of zero is rejected.
		assertEquals("输入金额不正确！", ShadowToast.getTextOfLatestToast());
		((EditText) pop.findViewById(R.id.add_money_num)).setText("1000");
		// 1000 becomes 10.00, so the WeChat record holds 10.0.
		click(pop, R.id.btn_money_submit);
		Backend.waitFor(() -> WXAPIFactory.getLastRequest() instanceof PayReq);
		Map<String, Object> record = server.store().find("pay_records", "pay_method", "60000");
		assertEquals(10.0, (Double) record.get("money"), 0);
		// The pay request carries the prepay id the backend built from the record's id.
		assertEquals("prepay" + record.get("id"), ((PayReq) WXAPIFactory.getLastRequest()).prepayId);
		// The pay type is stored on the application.
		assertEquals(1, MyApplication.getInstance().getWxPayType());
	}

	@Test
	public void pushSwitchIsStoredAndShownAgain() {
		SettingActivity a = open();
		// Push messages are on when nothing is stored yet.
		assertTrue(LocalStore.getBoolean("pushM", true));
		click(a, R.id.setting_message);
		assertFalse(LocalStore.getBoolean("pushM", true));
		// The icon's tag mirrors the switch: true once push is turned off.
		assertEquals(true, a.findViewById(R.id.setting_message_img).getTag());
		controller.pause().stop().destroy();
		// A new screen reads the stored value, so it shows the switch still off.
		SettingActivity again = open();
		assertEquals(true, again.findViewById(R.id.setting_message_img).getTag());
		click(again, R.id.setting_message);
		// A second tap stores push as on again.
		assertTrue(LocalStore.getBoolean("pushM", false));
	}

	@Test
	public void productsAndLotteryAskForLoginFirst() {
		SettingActivity a = open();
		click(a, R.id.ll_setting_choujiang);
		// Both entries need a user; each starts the log-in screen instead of its own page.
		started(a, LoginActivity.class);
		click(a, R.id.ll_setting_chanpin);
		Intent login = started(a, LoginActivity.class);
		assertEquals(SettingActivity.class, login.getSerializableExtra("jumpClass"));

		logIn("13800000001");
		click(a, R.id.ll_setting_choujiang);
		// Once logged in, the lottery entry starts no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		click(a, R.id.ll_setting_chanpin);
		started(a, BindLockEntryActivity.class);
	}
}
