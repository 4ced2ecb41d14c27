/*
 * Tests the Weex WebView component that wraps an Android WebView. setUp builds the component,
 * creates its view and takes the host view's first child as the platform WebView, whose client is
 * then read through Robolectric. The tests cover loading and visibility, links taken over and sent
 * to JS as events, payment pages, and cookie clearing. tearDown resets both PayTask URLs so the
 * next test starts with no pay prefix and no paid return URL.
 */
package com.cymerio.libwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.gardevik.app.CymerioApplication;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.Backend;
import testsupport.WeexHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = CymerioApplication.class)
public class WebViewTest {
	private WXSDKInstance instance;
	private WebView component;
	private android.webkit.WebView webView;

	@Before
	public void setUp() {
		instance = WeexHost.start();
		component = new WebView(instance, null, new BasicComponentData("1", "web-view", null));
		component.createView();
		// The platform view is the host view's first child; client() reads the WebViewClient that
		// the component gave it.
		webView = (android.webkit.WebView) component.getHostView().getChildAt(0);
	}

	@After
	public void tearDown() {
		PayTask.setPayUrlPrefix(null);
		PayTask.setPaidReturnUrl(null);
	}

	private WebViewClient client() {
		return shadowOf(webView).getWebViewClient();
	}

	@Test
	public void showsThePageOnceLoadedAndIgnoresEmptyOrSameUrls() {
		component.setSrc("http://media.example/pages/a.html");
		assertEquals("http://media.example/pages/a.html", shadowOf(webView).getLastLoadedUrl());
		// The page stays hidden until onPageFinished fires for it.
		assertEquals(View.GONE, webView.getVisibility());
		client().onPageFinished(webView, "http://media.example/pages/a.html");
		assertEquals(View.VISIBLE, webView.getVisibility());
		component.load("http://media.example/pages/b.html");
		assertEquals("http://media.example/pages/b.html", shadowOf(webView).getLastLoadedUrl());
		component.setSrc("http://media.example/pages/a.html");
		// This loads about:blank directly on the WebView. It is still the last URL at the end only
		// because load(""), load of the same page, and setSrc(null) each load nothing.
		webView.loadUrl("about:blank");
		component.load("");
		component.load("http://media.example/pages/a.html");
		component.setSrc(null);
		assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void linksGoToJsAndAlipayPagesArePaidNatively() {
		component.setSrc("http://media.example/pages/shop.html");
		// A URL equal to the current src is left to the WebView (false). Any other link is taken
		// over (true) and reported as a navigate event with its url, without a payment event.
		assertFalse(client().shouldOverrideUrlLoading(webView, "http://media.example/pages/shop.html"));
		assertTrue(client().shouldOverrideUrlLoading(webView, "http://media.example/pages/detail.html"));
		List<Map<String, Object>> navigations = WeexHost.events(instance, GlobalEvent.WEB_VIEW_NAVIGATE_TO);
		assertEquals("http://media.example/pages/detail.html", navigations.get(0).get("url"));
		assertTrue(WeexHost.events(instance, GlobalEvent.H5_PAYMENT).isEmpty());
		// With a pay prefix set, a matching URL fires H5_PAYMENT asynchronously. isPay is false
		// while no paid return URL is set. Once one is set, isPay is true and that return URL is
		// also reported as the second navigation.
		PayTask.setPayUrlPrefix("https://pay.example/");
		assertTrue(client().shouldOverrideUrlLoading(webView, "https://pay.example/h5pay?order=1"));
		Backend.waitFor(() -> WeexHost.events(instance, GlobalEvent.H5_PAYMENT).size() == 1);
		assertEquals(false, WeexHost.events(instance, GlobalEvent.H5_PAYMENT).get(0).get("isPay"));
		PayTask.setPaidReturnUrl("http://media.example/pages/paid.html");
		client().shouldOverrideUrlLoading(webView, "https://pay.example/h5pay?order=2");
		Backend.waitFor(() -> WeexHost.events(instance, GlobalEvent.H5_PAYMENT).size() == 2);
		assertEquals(true, WeexHost.events(instance, GlobalEvent.H5_PAYMENT).get(1).get("isPay"));
		navigations = WeexHost.events(instance, GlobalEvent.WEB_VIEW_NAVIGATE_TO);
		assertEquals("[http://media.example/pages/detail.html, http://media.example/pages/paid.html]",
				"[" + navigations.get(0).get("url") + ", " + navigations.get(1).get("url") + "]");
	}

	@Test
	public void clearCacheRemovesTheCookies() {
		// clearCache empties the cookie store, so the cookie set here reads back as null.
		CookieManager.getInstance().setCookie("http://media.example", "session=1");
		assertEquals("session=1", CookieManager.getInstance().getCookie("http://media.example"));
		component.clearCache();
		assertNull(CookieManager.getInstance().getCookie("http://media.example"));
	}
}
