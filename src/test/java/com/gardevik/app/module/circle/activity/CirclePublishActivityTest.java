/*
 * Robolectric test of the circle post screen. It first checks that an empty post is refused. It
 * then acts as the camera app by writing a small PNG to the output URI the screen asked for and
 * delivering RESULT_OK. Finally it types text, publishes, and checks the stored post, the upload
 * count and the MyApplication.refreshCircle flag.
 */
package com.gardevik.app.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.logIn;
import static testsupport.Screens.type;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class CirclePublishActivityTest extends BackendTestCase {

	@Before
	public void setUp() {
		logIn("13800000001");
	}

	/** An empty post is refused; text and a camera photo are uploaded, and the feed is told to refresh. */
	@Test
	public void publishTextAndPhoto() throws Exception {
		final CirclePublishActivity activity = Robolectric.buildActivity(CirclePublishActivity.class).setup().get();
		activity.findViewById(R.id.top_default_rightTx).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.circle_publish_cameraRl).performClick();
		// The camera click starts an ACTION_IMAGE_CAPTURE intent, and the screen's output URI is
		// read from it so the picture is written where the screen will look.
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(new File(output.getPath()));
		// A 40 by 30 ARGB bitmap compressed as PNG gives the screen a real image file to read.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The result carries no data, so the photo can reach the post only through the file
		// written above.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

		type(activity, R.id.circle_publish_edit, "今天的工地");
		activity.findViewById(R.id.top_default_rightTx).performClick();
		Backend.waitFor(activity::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		assertTrue(MyApplication.refreshCircle);
		List<Map<String, Object>> rows = server.store().rows("circle_messages");
		// The new post is taken to be the last row of circle_messages.
		Map<String, Object> post = rows.get(rows.size() - 1);
		assertEquals("今天的工地", post.get("content"));
		// picture_urls holds one entry for the one photo, and exactly one upload reached the
		// store.
		assertEquals(1, ((List<?>) post.get("picture_urls")).size());
		assertEquals(1, server.store().uploads.size());
	}
}
