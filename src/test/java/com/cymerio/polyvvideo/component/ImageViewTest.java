/*
 * Tests the ImageView component. A URL src loads a bitmap into the inner Android ImageView
 * asynchronously, 96 pixels wide for the served cover. An empty src replaces it with the
 * polyv_default_cover_image drawable instead of a bitmap.
 */
package com.cymerio.polyvvideo.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cymerio.libpolyvvideo.R;
import com.gardevik.app.CymerioApplication;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Test;
import org.robolectric.annotation.Config;

import testsupport.Backend;
import testsupport.BackendTestCase;
import testsupport.WeexHost;

@Config(application = CymerioApplication.class)
public class ImageViewTest extends BackendTestCase {

	@Test
	public void showsTheCoverFromItsUrlOrTheDefaultOne() {
		ImageView image = new ImageView(WeexHost.start(), null, new BasicComponentData("1", "image-view", null));
		image.createView();
		android.widget.ImageView view = (android.widget.ImageView) image.getHostView().getChildAt(0);
		image.setSrc("http://media.example/covers/9.png");
		// The bitmap arrives later, so the test polls until the drawable becomes a BitmapDrawable.
		Backend.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
		assertEquals(96, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		image.setSrc("");
		Drawable cover = view.getDrawable();
		assertFalse(cover instanceof BitmapDrawable);
		assertEquals(R.drawable.polyv_default_cover_image, shadowOf(cover).getCreatedFromResId());
	}
}
