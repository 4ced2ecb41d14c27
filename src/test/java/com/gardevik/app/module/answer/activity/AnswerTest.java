/*
 * Walks the question-and-answer screens under Robolectric against the backend replacement, logged
 * in with a fixed phone number before each test. Screens are built and driven through the Screens
 * helpers. Server replies arrive on other threads, so the tests poll with Backend.waitFor before
 * asserting, and navigation is read back as started intents. Side effects are checked in the
 * replacement's store, in the shared Cache, and through the stubbed speech and WeChat SDK classes.
 */
package com.gardevik.app.module.answer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.answer;
import static testsupport.Screens.clickItem;
import static testsupport.Screens.latestPopup;
import static testsupport.Screens.logIn;
import static testsupport.Screens.openTab;
import static testsupport.Screens.row;
import static testsupport.Screens.started;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.module.user.activity.LoginActivity;
import com.gardevik.app.view.filter.AreaSelectPopup;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import frame.util.Cache;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class AnswerTest extends BackendTestCase {

	@Before
	public void setUp() {
		// Every test starts logged in, and tests that need a logged-out screen clear
		// MyApplication.loginUser themselves.
		logIn("13800000001");
	}

	/** The Q&A tab shows the banner and the product classes; a class, the search box and the banner lead on. */
	@Test
	public void homeShowsBannerAndClasses() {
		AnswerAcivity home = openTab(AnswerAcivity.class);
		GridView classes = home.findViewById(R.id.answer_main_product);
		// The adapter is set only once the classes reply has arrived.
		Backend.waitFor(() -> classes.getAdapter() != null);
		assertEquals(3, classes.getAdapter().getCount());
		ViewPager banner = home.findViewById(R.id.banner_viewpager);
		assertEquals(1, banner.getAdapter().getCount());
		// Opening the tab records operation 3 for user 1001 in the server store.
		assertEquals("3", server.store().find("operations", "user_id", "1001").get("operate_id"));

		// The second class opens the results screen with category 2.
		row(classes, 1).performClick();
		Intent result = started(home, AnswerSearchResult.class);
		assertEquals("2", result.getStringExtra("category"));
		home.findViewById(R.id.answer_main_search).performClick();
		started(home, AnswerSearchHistory.class);
		// A banner tap opens its page through ACTION_VIEW rather than in an app screen.
		banner.getChildAt(0).performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.portal.example/ad/qa-1.html", page.getDataString());

		EditText search = home.findViewById(R.id.answer_main_search);
		// The stubbed recognizer returns this result next, and the word in it is what the results
		// screen receives as searchContent.
		RecognizerDialog.setNextResult("{\"ws\":[{\"cw\":[{\"w\":\"钢筋\"}]}]}");
		// The touch lands one pixel inside the right padding, halfway down the box. A tap at that
		// spot starts voice input, and its result goes straight to the results screen.
		float x = search.getWidth() - search.getPaddingRight() - 1, y = search.getHeight() / 2f;
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		Intent spoken = started(home, AnswerSearchResult.class);
		assertEquals("钢筋", spoken.getStringExtra("searchContent"));
	}

	/** Hot words from the server, an area from the popup and the typed text go to the results; history is kept and cleared. */
	@Test
	public void searchWithHotWordsAreaAndHistory() {
		ActivityController<AnswerSearchHistory> controller = Robolectric.buildActivity(AnswerSearchHistory.class).setup();
		AnswerSearchHistory search = controller.get();
		TextView hot = search.findViewById(R.id.tv_search_hotkey1);
		// The hot words come from the server's list, so any of them is accepted rather than one
		// fixed word.
		Backend.waitFor(() -> hot.getText().length() > 0);
		assertTrue(Arrays.asList("钢筋", "清单", "定额", "图形算量", "安装").contains(hot.getText().toString()));

		// Submitting with nothing typed only shows a toast and starts no screen.
		search.findViewById(R.id.btn_search_submit).performClick();
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		search.findViewById(R.id.ll_search_area).performClick();
		AreaSelectPopup areas = (AreaSelectPopup) latestPopup();
		GridView grid = areas.getAreaGridView();
		clickItem(grid, 1);
		// The chosen area reaches the label only after the main looper has run its queued work.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("北京", text(search, R.id.tv_search_area_name));

		EditText text = search.findViewById(R.id.answer_main_search);
		text.setText("钢筋");
		// The keyboard's search action submits like the button. It sends the typed text along with
		// the area id 2 and the name picked in the popup.
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent result = started(search, AnswerSearchResult.class);
		assertEquals("钢筋", result.getStringExtra("searchContent"));
		assertEquals("2", result.getStringExtra("areaId"));
		assertEquals("北京", result.getStringExtra("areaNmae"));

		// History is reloaded on resume, so pausing and resuming puts the new search at the top of
		// the list.
		controller.pause().resume();
		ListView history = search.findViewById(R.id.lv_search_history);
		assertEquals("钢筋", history.getAdapter().getItem(0));
		search.findViewById(R.id.btn_clean_history).performClick();
		// Clearing asks for confirmation first. After the positive button, the history panel is
		// hidden and the cached list is empty.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.GONE, search.findViewById(R.id.ll_search_root).getVisibility());
		assertEquals(0, ((List<?>) Cache.getObj("listSearchHistory")).size());
	}

	/** The results of a search list the matching answers, a row opens its answer; the next page ends the list. */
	@Test
	public void resultsListAnswersAndPage() {
		// The extras a search screen would send. The results screen also records the search text
		// in the cached history, as checked below.
		Intent intent = new Intent().putExtra("searchContent", "清单").putExtra("areaId", "2").putExtra("category", "")
				.putExtra("areaNmae", "北京");
		AnswerSearchResult results = Robolectric.buildActivity(AnswerSearchResult.class, intent).setup().get();
		ListView list = results.findViewById(R.id.list_searchresult);
		Backend.waitFor(() -> list.getAdapter() != null);
		// The count includes the load-more footer, so row 1 is the footer, and the later click on
		// it fetches the next page.
		assertEquals(2, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("清单计价如何调整人工费", text(row, R.id.search_result_title));
		assertEquals("北京", text(results, R.id.tv_search_area_name));
		row.performClick();
		Intent answer = started(results, AnswerDetails.class);
		assertEquals("601", answer.getStringExtra("id"));

		row(list, 1).performClick();
		// The next page is empty, so the footer is removed and an end-of-list toast is shown.
		Backend.waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		assertEquals("清单", ((List<?>) Cache.getObj("listSearchHistory")).get(0));

		// A single space is rejected like empty input, with this screen's own toast text.
		type(results, R.id.edit_result_search, " ");
		results.findViewById(R.id.btn_search_submit).performClick();
		assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());

		// With no user, the results screen opens login and finishes itself.
		MyApplication.loginUser = null;
		AnswerSearchResult loggedOut = Robolectric.buildActivity(AnswerSearchResult.class, intent).setup().get();
		started(loggedOut, LoginActivity.class);
		assertTrue(loggedOut.isFinishing());
	}

	/** The answer page with its votes; an up vote counts once; the hotline is called; the answer is shared to WeChat moments. */
	@Test
	public void answerVoteCallAndShare() {
		AnswerDetails details = Robolectric.buildActivity(AnswerDetails.class, new Intent().putExtra("id", "601")).setup().get();
		// The answer body loads in a WebView, from a URL that carries the question id and the user
		// id.
		assertTrue(shadowOf((WebView) details.findViewById(R.id.wv_anser_detail)).getLastLoadedUrl()
				.endsWith("get_question_detail?question_id=601&user_id=1001"));
		TextView up = details.findViewById(R.id.tv_anser_detail_zan_num);
		// The vote counts arrive in a separate reply, and the up count starts at 12.
		Backend.waitFor(() -> "12".equals(up.getText().toString()));
		details.findViewById(R.id.ll_anser_detail_zan).performClick();
		Backend.waitFor(() -> "13".equals(up.getText().toString()));
		// The up vote is stored as vote_type 1 for user 1001. A down vote afterwards is refused
		// with a toast, so a user can vote only once.
		assertEquals("1", server.store().find("qa_votes", "user_id", "1001").get("vote_type"));
		details.findViewById(R.id.ll_anser_detail_cai).performClick();
		assertEquals("您已经赞过了，无需重新操作", ShadowToast.getTextOfLatestToast());

		// The hotline is dialled directly through ACTION_CALL, with no dialer step in between.
		details.findViewById(R.id.ll_anser_detail_call).performClick();
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000123456", call.getDataString());

		details.findViewById(R.id.ll_anser_detail_fx).performClick();
		assertEquals(View.VISIBLE, details.findViewById(R.id.ll_answer_detail_shar).getVisibility());
		// With the stub reporting no client installed, the first tap gives the not-installed
		// toast. The stub then reports an installed client with API level 1, and the finally block
		// resets that so later tests see no client.
		details.findViewById(R.id.iv_answer_shar_wx).performClick();
		assertEquals("您还没有安装微信,暂不支持此功能!", ShadowToast.getTextOfLatestToast());
		WXAPIFactory.setWXAppInstalled(true);
		WXAPIFactory.setWXAppSupportAPI(1);
		try {
			details.findViewById(R.id.iv_answer_shar_wx).performClick();
		} finally {
			WXAPIFactory.setWXAppInstalled(false);
		}
		// The stub keeps the last request sent. Its scene is the timeline one, and the shared page
		// URL is checked below.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("http://share.qa-service.example/pages/zjkt/index.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

		MyApplication.loginUser = null;
		AnswerDetails loggedOut = Robolectric.buildActivity(AnswerDetails.class, new Intent().putExtra("id", "601")).setup().get();
		started(loggedOut, LoginActivity.class);
		// These taps have no assertion, so the test passes as long as neither tap throws while
		// logged out.
		loggedOut.findViewById(R.id.ll_anser_detail_zan).performClick();
		loggedOut.findViewById(R.id.ll_anser_detail_cai).performClick();
	}
}
