/*
 * Opens the image viewer with one picture URL as a String extra, with the backend replacement
 * serving the picture. It checks that the pager ends up with a single page that shows a loaded
 * image.
 */
package com.gardevik.app.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.gardevik.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class ImageDetailActivityTest extends BackendTestCase {

	/** A post's single picture comes as one URL (String extra), not a list; it is shown all the same. */
	@Test
	public void singleUrlExtraShowsThePicture() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class);
		intent.putExtra("picPath", "http://media.example/circle/11-1.jpg");
		ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.image_detail_pager);
		// The picture loads in the background, so this waits until the adapter is set and the one
		// page view exists.
		Backend.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 1);
		assertEquals(1, pager.getAdapter().getCount());
		// A drawable on the page's ImageView shows that the URL was fetched and decoded, not only
		// that a page was created.
		assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
	}
}
