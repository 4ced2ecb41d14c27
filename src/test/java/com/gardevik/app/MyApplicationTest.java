/*
 * Checks what MyApplication's start-up leaves in its static lists, built from bundled assets. It
 * then checks that a user cached under loginUser is restored when onCreate runs again. The
 * Robolectric runner has already started the application before the test body runs, so the lists
 * are filled without any explicit call.
 */
package com.gardevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gardevik.app.beans.City;
import com.gardevik.app.beans.Province;
import com.gardevik.app.beans.SoftType;
import com.gardevik.app.beans.User;
import com.gardevik.app.beans.UserSaveData;

import frame.util.Cache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	/**
	 * Joins items with spaces: SoftType by id, Province by name, and anything else cast to City
	 * and joined by name. A list of any other type would fail that cast.
	 */
	private static String ids(List<?> items) {
		StringBuilder sb = new StringBuilder();
		for (Object o : items) {
			sb.append(o instanceof SoftType ? ((SoftType) o).id
					: o instanceof Province ? ((Province) o).name : ((City) o).name).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void startReadsAssetsAndRestoresTheLoggedInUser() {
		assertEquals(4, MyApplication.courseTypeList.size());
		assertEquals("-1", MyApplication.courseTypeList.get(0).id);
		assertEquals("软件培训", MyApplication.courseTypeList.get(1).name);
		assertTrue(MyApplication.courseTypeList.get(0).isChecked);
		assertEquals("-1 3 25 27", ids(MyApplication.softTypeList));
		ArrayList<Province> provinces = MyApplication.provinceList;
		assertEquals("北京 广东", ids(provinces));
		assertEquals("北京市 延庆区", ids(provinces.get(0).cityList));
		assertEquals("广州市 深圳市", ids(provinces.get(1).cityList));
		assertTrue(provinces.get(0).cityList.get(0).isChecked);
		assertEquals(3, MyApplication.courseStatusList.size());
		// softTypeNetList and isPayList grow on every start: the last rows are this start's.
		List<SoftType> net = MyApplication.softTypeNetList;
		assertEquals("-1 3 25", ids(net.subList(net.size() - 3, net.size())));
		assertEquals("2", MyApplication.isPayList.get(MyApplication.isPayList.size() - 1).status);
		// Maps soft type id 25 to its default drawable.
		assertEquals(Integer.valueOf(R.drawable.gld_zbg_default25), MyApplication.zbgMap.get("25"));
		assertEquals("1", MyApplication.getInstance().getNetProvinceList().get(0).getProvinceid());

		User user = new User();
		user.setId("7");
		user.setNickname("tester");
		UserSaveData saved = new UserSaveData();
		saved.user = user;
		Cache.put("loginUser", saved);
		// Cleared before the second onCreate, so the nickname assertion can pass only if onCreate
		// reads the cached UserSaveData back.
		MyApplication.loginUser = null;
		((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals("tester", MyApplication.loginUser.getNickname());
	}
}
