package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.cymerio.gnwaycall.GnwayCallAppProxy;
import com.cymerio.libwebview.WebViewAppProxy;
import com.cymerio.polyvvideo.PolyvVideoAppProxy;
import com.cymerio.polyvvideo.bean.PolyvCoverImage;
import com.cymerio.polyvvideo.database.PolyvCoverImageServer;
import com.cymerio.polyvvideo.database.PolyvDownloadSQLiteHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.server.BackendServer;

/**
 * Shared by the plug-in job tests: does the uni-app host's part as io.dcloud.example.HostExample does (plug-ins
 * started, a WXSDKInstance on an Activity), records callbacks, reads the fired global events and switches the
 * device's network.
 */
public final class WeexHost {
	private WeexHost() {
	}

	/** Starts the three plug-ins and gives a page instance on a new Activity; external storage is mounted. */
	public static WXSDKInstance start() {
		ShadowEnvironment.setExternalStorageState(RuntimeEnvironment.getApplication().getExternalFilesDir(null), Environment.MEDIA_MOUNTED);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new WebViewAppProxy().onCreate(activity.getApplication());
		new PolyvVideoAppProxy().onCreate(activity.getApplication());
		new GnwayCallAppProxy().onCreate(activity.getApplication());
		return new WXSDKInstance(activity);
	}

	/** The payloads of the global events of that name, in order. */
	public static List<Map<String, Object>> events(WXSDKInstance instance, String name) {
		List<Map<String, Object>> payloads = new ArrayList<>();
		for (Map.Entry<String, Map<String, Object>> event : instance.getFiredGlobalEvents()) {
			if (event.getKey().equals(name)) {
				payloads.add(event.getValue());
			}
		}
		return payloads;
	}

	/** Makes Wi-Fi (true) or mobile data the connected network and broadcasts the change. */
	public static void network(boolean wifi) {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The device's part: creates and starts each service the app asked for since the last call. */
	@SuppressWarnings("unchecked")
	public static List<ServiceController<? extends Service>> runStartedServices() {
		List<ServiceController<? extends Service>> services = new ArrayList<>();
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return services;
	}

	/** Lets the replacement serve a Polyv video: its description and the file at bit rate 1. */
	@SuppressWarnings("unchecked")
	public static void serveVideo(BackendServer server, String vid, String duration, int size) {
		server.store().uploads.put("/videos/" + vid + ".json",
				("{\"duration\":\"" + duration + "\",\"filesize\":[" + size + "]}").getBytes(StandardCharsets.UTF_8));
		((Map<String, Object>) server.store().settings.get("files")).put("/videos/" + vid + "_1.mp4", (long) size);
	}

	/** Lets the queued writes of the Polyv download database finish, then releases it for the next test's app. */
	public static void releaseDatabase(Context context) {
		PolyvDownloadSQLiteHelper helper = PolyvDownloadSQLiteHelper.getInstance(context);
		PolyvCoverImage marker = new PolyvCoverImage();
		marker.setCourseId(-1);
		marker.setCourseCoverUrl(String.valueOf(System.nanoTime()));
		PolyvCoverImageServer.insertOrCreateCoverImage(context, marker);
		Backend.waitFor(() -> helper.getCoverImage(-1) != null
				&& marker.getCourseCoverUrl().equals(helper.getCoverImage(-1).getCourseCoverUrl()));
		helper.release();
	}

	/** Records what a JS method hands back. */
	public static final class Result implements JSCallback {
		public final List<Object> values = new ArrayList<>();

		@Override
		public void invoke(Object data) {
			values.add(data);
		}

		@Override
		public void invokeAndKeepAlive(Object data) {
			values.add(data);
		}

		@SuppressWarnings("unchecked")
		public Map<String, Object> last() {
			return (Map<String, Object>) values.get(values.size() - 1);
		}
	}
}
