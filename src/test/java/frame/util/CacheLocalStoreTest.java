/*
 * Checks the static Cache and LocalStore helpers under Robolectric: values written one way read
 * back another, and absent keys give null or the supplied default.
 */
package frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheLocalStoreTest {

	@Test
	public void cacheGivesBackWhatWasStoredThroughANewInstance() {
		Cache.put("friendlist7", new ArrayList<String>(Arrays.asList("a", "b")));
		// A new instance sees the entry put through the static method, so storage is not per
		// instance.
		assertEquals(Arrays.asList("a", "b"), new Cache<ArrayList<String>>().get("friendlist7"));
		assertNull(new Cache<String>().get("never stored"));
		// Putting the same key again replaces the value, here with one of a different type.
		Cache.put("friendlist7", "replaced");
		assertEquals("replaced", Cache.getObj("friendlist7"));
	}

	@Test
	public void localStoreKeyedAndContextFormsShareOneStore() {
		// Written through the context form, read through the keyed form.
		LocalStore.putString(RuntimeEnvironment.getApplication(), "latitude", "39.9");
		assertEquals("39.9", LocalStore.getString("latitude"));
		assertNull(LocalStore.getString("longitude"));
		LocalStore.putBoolean("isF", false);
		assertFalse(LocalStore.getBoolean(RuntimeEnvironment.getApplication(), "isF"));
		assertTrue(LocalStore.getBoolean("never stored", true));
	}
}
