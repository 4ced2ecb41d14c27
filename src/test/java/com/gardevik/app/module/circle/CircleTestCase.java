package com.gardevik.app.module.circle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.beans.User;

import java.time.Duration;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;
import testsupport.Backend;

/** Base of the circle tests: a fresh server with a seed user logged in as the app does it, stopped after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class CircleTestCase {
	@After
	public void stopServer() {
		Backend.stop();
	}

	public static BackendServer loginAs(String id, String nickname) {
		BackendServer server = Backend.start();
		User user = new User();
		user.setId(id);
		user.setNickname(nickname);
		MyApplication.loginUser = user;
		MyApplication.save();
		return server;
	}

	/** The number of data items of the list, without its header and footer views. */
	public static int items(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The shown row of the list's data item at position, after a layout pass. */
	public static View row(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}
}
