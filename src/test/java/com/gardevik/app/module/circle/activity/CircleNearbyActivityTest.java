/*
 * Tests the nearby list and map against the test backend as user 1001. The list test stores a
 * position in LocalStore before opening. The map test supplies a located position through the
 * baidu.location system properties, which clearPosition removes after each test. Both check that
 * the latitude reaches the user's row on the server, then open a profile from a list row or a map
 * marker.
 */
package com.gardevik.app.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.logIn;
import static testsupport.Screens.shownRow;
import static testsupport.Screens.started;
import static testsupport.Screens.text;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.gardevik.app.R;
import com.gardevik.app.module.circle.fragment.CircleNearbyFragment;

import frame.util.LocalStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class CircleNearbyActivityTest extends BackendTestCase {

	@Before
	public void setUp() {
		logIn("13800000001");
	}

	@After
	public void clearPosition() {
		// System properties are process-wide, so they are cleared here to keep the located
		// position out of later tests.
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
	}

	/**
	 * Returns the first ItemizedOverlay on the map, or null while none has been added yet; the map
	 * test polls on this.
	 */
	private static ItemizedOverlay markers(MapView map) {
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof ItemizedOverlay) {
				return (ItemizedOverlay) overlay;
			}
		}
		return null;
	}

	/** The stored position is uploaded and peers are listed nearest first; a row opens the profile; the icon opens the map. */
	@Test
	public void nearbyListFromStoredPosition() {
		Context app = RuntimeEnvironment.getApplication();
		// Positions are stored as strings, so the uploaded latitude is also compared as the string
		// "39.99".
		LocalStore.putString(app, "latitude", "39.99");
		LocalStore.putString(app, "longitude", "116.48");
		ActivityController<CircleNearbyActivity> controller = Robolectric.buildActivity(CircleNearbyActivity.class).setup();
		CircleNearbyActivity activity = controller.get();
		// The fragment may not be attached yet, so it is checked for null before its adapter
		// count.
		Backend.waitFor(() -> activity.findFragmentById(R.id.page_rl) != null
				&& ((CircleNearbyFragment) activity.findFragmentById(R.id.page_rl)).getAdapter().getCount() > 0);
		assertEquals("39.99", server.store().user(1001).get("latitude"));
		CircleNearbyFragment fragment = (CircleNearbyFragment) activity.findFragmentById(R.id.page_rl);
		// Peers are listed nearest first. Row 1 is friend 1002, whose profile intent carries dis
		// true, is_contact 1 and the real phone number.
		assertEquals("赵工", text(shownRow(fragment.listView, 0), R.id.cicle_nearby_item_name));
		View friend = shownRow(fragment.listView, 1);
		assertEquals("(您的客户：李工)", text(friend, R.id.cicle_nearby_item_rea));
		friend.performClick();
		Intent profile = started(activity, CirclePersonDetailActivity.class);
		assertEquals("1002", profile.getStringExtra("id"));
		assertTrue(profile.getBooleanExtra("dis", false));
		assertEquals(1, profile.getIntExtra("is_contact", 0));
		assertEquals("13800000002", profile.getStringExtra("realPhone"));

		// The top-bar refresh button starts the map screen.
		activity.findViewById(R.id.top_default_refreshBtn).performClick();
		started(activity, CircleNearbyMapActivity.class);

		// turned: one list, and it is filled again
		CircleNearbyActivity turned = controller.recreate().get();
		Backend.waitFor(() -> ((CircleNearbyFragment) turned.findFragmentById(R.id.page_rl)).getAdapter() != null
				&& ((CircleNearbyFragment) turned.findFragmentById(R.id.page_rl)).getAdapter().getCount() > 0);
		// The recreated screen must have a single child in page_rl, so the list fragment was not
		// added twice.
		assertEquals(1, ((ViewGroup) turned.findViewById(R.id.page_rl)).getChildCount());
	}

	/** The located position is stored and uploaded, peers become markers, a marker's popup opens the profile. */
	@Test
	public void nearbyMapMarkersOpenProfiles() {
		// Set before the activity is built, so the located position is already there when the
		// screen asks for it.
		System.setProperty("baidu.location.lat", "39.99");
		System.setProperty("baidu.location.lng", "116.48");
		CircleNearbyMapActivity activity = Robolectric.buildActivity(CircleNearbyMapActivity.class).setup().get();
		final MapView map = (MapView) activity.findViewById(R.id.circle_nearbymap_mapView);
		Backend.waitFor(() -> markers(map) != null);
		assertEquals("39.99", LocalStore.getString(activity, "latitude"));
		assertEquals("39.99", server.store().user(1001).get("latitude"));
		// Four peers become four markers in the itemized overlay.
		assertEquals(4, markers(map).size());

		// GeoPoint takes microdegrees, so 39925000 is 39.925° and 116414000 is 116.414°. A tap
		// there selects friend 1002's marker and shows its popup title.
		markers(map).onTap(new GeoPoint(39925000, 116414000), map);
		TextView title = (TextView) map.findViewById(R.id.pop_title);
		assertEquals("李工", title.getText().toString());
		((View) title.getParent()).performClick();
		// Clicking the popup, the title's parent view, opens the profile with the id and the real
		// name.
		Intent profile = started(activity, CirclePersonDetailActivity.class);
		assertEquals("1002", profile.getStringExtra("id"));
		assertEquals("李工", profile.getStringExtra("realName"));
	}
}
