package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.bokecc.sdk.mobile.download.Downloader;
import com.gardevik.app.R;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.course.network.download.DownloadCourseInfo;

import frame.http.thread.HttpPostMapThread;
import frame.util.FileUtil;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared by the app's job tests: the seed users' log-in, opening and following screens, taps, typed text, list rows,
 * dialogs and toasts.
 */
public final class Screens {
	private Screens() {
	}

	/** Logs in a seed user by phone or e-mail as LoginThread does: the login request, loginUser, save(). */
	public static void logIn(String phoneOrEmail) {
		MyApplication.loginUser = JsonUtil.jsonToUser(
				HttpPostMapThread.connection(HttpInterface.login(phoneOrEmail, "abc123")).getJSONObject());
		MyApplication.save();
	}

	/** Queues a course's CC video for download as the download popup does; gives its queue entry. */
	public static DownloadCourseInfo queueDownload(String videoId, int courseId) {
		File file = FileUtil.createVideoFile(videoId, ".mp4", courseId);
		DownloadCourseInfo info = new DownloadCourseInfo();
		info.setFile(file);
		info.setVideoId(videoId);
		info.setDownloader(new Downloader(file, videoId, "YOUR_PLAIN_USER_ID", "YOUR_PLAIN_API_KEY"));
		MyApplication.getInstance().getListDownloadCourseInfo().add(info);
		return info;
	}

	/** The Intent a tab of the bottom bar starts (jumpClearTop). */
	public static Intent tab(Class<? extends Activity> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	}

	public static <T extends Activity> T openTab(Class<T> screen) {
		return start(screen, tab(screen));
	}

	/** Starts the screen with the Intent its caller gives. */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** Waits for the next screen the app starts, which must be screen (any for null), and gives its Intent. */
	public static Intent started(Activity activity, Class<? extends Activity> screen) {
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (screen != null) {
			assertEquals(screen.getName(), intent.getComponent().getClassName());
		}
		return intent;
	}

	/** Starts the next screen the app starts, which must be screen. */
	public static <T extends Activity> T next(Activity activity, Class<T> screen) {
		return start(screen, started(activity, screen));
	}

	/** The next screen started for a result; it is also taken off the started list. */
	public static IntentForResult startedForResult(Activity activity) {
		shadowOf(activity).getNextStartedActivity();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	public static void click(Activity activity, int id) {
		click(activity.getWindow().getDecorView(), id);
	}

	public static void click(View root, int id) {
		root.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the view under root whose text is text (a custom dialog's buttons have no ids); fails if there is none. */
	public static void clickText(View root, String text) {
		View view = withText(root, text);
		if (view == null) {
			throw new AssertionError("no view shows " + text);
		}
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	private static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The row the list's adapter makes for its data item at position (after the list's header views). */
	public static View row(AdapterView<?> list, int position) {
		Adapter adapter = list.getAdapter();
		int headers = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getHeadersCount() : 0;
		return adapter.getView(headers + position, null, list);
	}

	public static View row(Activity activity, int list, int position) {
		return row((AdapterView<?>) activity.findViewById(list), position);
	}

	/** The shown row of the list's data item at position, after a layout pass. */
	public static View shownRow(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	/** Taps row position as the row's own click listener (the adapters set one on each row). */
	public static void tapRow(AdapterView<?> list, int position) {
		row(list, position).performClick();
	}

	/** Taps row position through the list's item click listener. */
	public static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	/** The list of the list fragment shown in the container (R.id.listview). */
	public static ListView fragmentList(Activity activity, int container) {
		return (ListView) activity.findViewById(container).findViewById(R.id.listview);
	}

	/** The adapter of the list fragment shown in the container, without its header and footer. */
	public static ListAdapter fragmentAdapter(Activity activity, int container) {
		ListAdapter adapter = fragmentList(activity, container).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Waits for the app's question dialog (not a progress dialog) and taps one of its buttons. */
	public static void answer(int which) {
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Waits as a device would: the main looper's clock runs on, so layout passes and delayed posts happen. */
	public static void waitForAsTimePasses(BooleanSupplier condition) {
		Backend.waitFor(() -> {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			return condition.getAsBoolean();
		});
	}

	public static void waitForToast(String text) {
		try {
			Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("toast \"" + text + "\" not shown; latest: " + ShadowToast.getTextOfLatestToast(), e);
		}
	}

	public static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
