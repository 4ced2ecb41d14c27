/*
 * Follows the service-outlet screens: the query list opened from the service tab, the outlet
 * details and the outlet map. openOutlets opens the list and waits for its adapter, and
 * outletDetail taps a row and returns the intent that starts the detail screen, so tests chain
 * them to reach a detail with a chosen outlet. The map tests start ServicePlaceMapActivity
 * directly with a position string, and the marker test sets a system property before the map
 * starts and clears it in a finally block. Log-in is cleared before each test, so tests that need
 * the list log in first.
 */
package com.gardevik.app.module.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Backend.waitFor;
import static testsupport.Screens.click;
import static testsupport.Screens.logIn;
import static testsupport.Screens.next;
import static testsupport.Screens.openTab;
import static testsupport.Screens.row;
import static testsupport.Screens.start;
import static testsupport.Screens.started;
import static testsupport.Screens.tapRow;
import static testsupport.Screens.text;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.ServicePlaceBean;
import com.gardevik.app.module.user.activity.LoginActivity;

import frame.util.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.BackendTestCase;

public class ServicePlaceTest extends BackendTestCase {

	@Before
	public void setUp() {
		// The first test depends on being logged out to reach the log-in screen.
		MyApplication.loginUser = null;
	}

	/**
	 * Must be called with a user logged in; otherwise the tap starts the log-in screen and next
	 * fails.
	 */
	private ServicePlaceQueryActivity openOutlets() {
		ServiceMainActivity main = openTab(ServiceMainActivity.class);
		click(main, R.id.rl_service_place_query);
		ServicePlaceQueryActivity query = next(main, ServicePlaceQueryActivity.class);
		ListView list = (ListView) query.findViewById(R.id.service_place_query_list);
		waitFor(() -> list.getAdapter() != null);
		return query;
	}

	private Intent outletDetail(ServicePlaceQueryActivity query, int row) {
		ListView list = (ListView) query.findViewById(R.id.service_place_query_list);
		tapRow(list, row);
		// Only the started intent is returned; the detail screen itself is started by the caller
		// when needed.
		return started(query, ServicePlaceDetailActivity.class);
	}

	/** The outlet query asks for a log-in first, then lists the server's outlets with their distance. */
	@Test
	public void myServiceOutletsAreListed() {
		ServiceMainActivity main = openTab(ServiceMainActivity.class);
		click(main, R.id.rl_service_place_query);
		assertEquals(ServicePlaceQueryActivity.class,
				started(main, LoginActivity.class).getSerializableExtra("jumpClass"));

		logIn("13800000001");
		ServicePlaceQueryActivity query = openOutlets();
		ListView list = (ListView) query.findViewById(R.id.service_place_query_list);
		// The backend holds three outlets for this user.
		assertEquals(3, list.getAdapter().getCount());
		android.view.View row = row(list, 2);
		assertEquals("上海服务中心", text(row, R.id.tv_service_place_name));
		// The distance is computed on the device, so only its presence is checked, not its value.
		assertTrue(((TextView) row.findViewById(R.id.tv_service_place_distance_num)).getText().length() > 0);
		// A row recycled from a place without a distance shows the next place's distance again.
		((ServicePlaceBean) list.getAdapter().getItem(0)).setDistance_num("");
		android.view.View recycled = list.getAdapter().getView(2, row(list, 0), list);
		assertEquals(android.view.View.VISIBLE, recycled.findViewById(R.id.tv_service_place_distance_num).getVisibility());
		ServicePlaceBean bean = (ServicePlaceBean) outletDetail(query, 2).getSerializableExtra("ServicePlaceBean");
		assertEquals("021-60000003", bean.getPhone());
	}

	/** The details show name, phone, address and post code; the map row hands the position on. */
	@Test
	public void outletDetailsShowItsFieldsAndOpenTheMap() {
		logIn("13800000001");
		// Row 0 is the Beijing outlet.
		ServicePlaceDetailActivity detail = start(ServicePlaceDetailActivity.class, outletDetail(openOutlets(), 0));
		assertEquals("北京服务中心", text(detail, R.id.tv_service_unit_name));
		assertEquals("010-60000001", text(detail, R.id.tv_service_phone_name));
		assertEquals("北京市海淀区中关村大街1号", text(detail, R.id.tv_service_place_name));
		assertEquals("110000", text(detail, R.id.tv_service_code_name));
		click(detail, R.id.rl_service_place_main);
		Intent map = started(detail, ServicePlaceMapActivity.class);
		// The position passes on as "longitude,latitude", as the GeoPoint in the next test
		// confirms.
		assertEquals("116.310,39.980", map.getStringExtra("position"));
		assertEquals("北京服务中心", map.getStringExtra("name"));
		assertEquals("北京市海淀区中关村大街1号", map.getStringExtra("address"));
	}

	/** The outlet is the map's centre and marker, its popup shows name and address; my fix is stored. */
	@Test
	public void outletMapShowsTheMarkerAndStoresMyPosition() {
		System.setProperty("baidu.location.lat", "40.001");
		try {
			Intent intent = new Intent(MyApplication.getInstance(), ServicePlaceMapActivity.class)
					.putExtra("position", "116.310,39.980").putExtra("name", "北京服务中心").putExtra("address", "中关村大街1号");
			ServicePlaceMapActivity map = Robolectric.buildActivity(ServicePlaceMapActivity.class, intent).setup().get();
			// The location fix is written to the store under latitude and longitude; waiting on
			// latitude shows the fix has arrived.
			waitFor(() -> "40.001".equals(LocalStore.getString("latitude")));
			assertEquals("116.404", LocalStore.getString("longitude"));
			MapView view = (MapView) map.findViewById(R.id.service_placemap_mapView);
			// The position string "116.310,39.980" becomes latitude 39.980 and longitude 116.310
			// times one million: 39980000 and 116310000.
			GeoPoint outlet = new GeoPoint(39980000, 116310000);
			assertEquals(outlet, view.getMapCenter());
			// Two overlays: the outlet marker and my location.
			assertEquals(2, view.getOverlays().size());
			// Tapping the marker at the outlet's point must be handled and must open its popup.
			assertTrue(((ItemizedOverlay) view.getOverlays().get(0)).onTap(outlet, view));
			assertEquals("北京服务中心", text(view, R.id.pop_title));
			assertEquals("中关村大街1号", text(view, R.id.pop_address));
		} finally {
			// Clearing the property keeps the set latitude away from the other tests.
			System.clearProperty("baidu.location.lat");
		}
	}

	/** An outlet without a position opens the map with my location only. */
	@Test
	public void outletWithoutPositionOpensTheMapWithoutAMarker() {
		Intent intent = new Intent(MyApplication.getInstance(), ServicePlaceMapActivity.class)
				.putExtra("position", "").putExtra("name", "北京服务中心");
		ServicePlaceMapActivity map = Robolectric.buildActivity(ServicePlaceMapActivity.class, intent).setup().get();
		MapView view = (MapView) map.findViewById(R.id.service_placemap_mapView);
		// With an empty position only my location's overlay is added.
		assertEquals(1, view.getOverlays().size());
	}
}
