/*
 * Keeps an estimate of server time in LocalStore under "servicetime". Each "frame.servicetime"
 * broadcast adds 1000 ms, or seeds the value with device time when it is absent. A
 * "frame.getservicetime" broadcast starts a FrameThread that posts GetSysTime and stores the
 * server's seconds times 1000 plus half the round trip. The "isSetServicetime" flag is set during
 * that write so tick writes are skipped, and both paths lock on the class.
 */
package frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import frame.base.FrameThread;
import frame.http.HttpImpl;
import frame.http.bean.HttpResultBean;
import frame.util.LocalStore;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerReceiver extends BroadcastReceiver {

	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if ("frame.servicetime".equals(intent.getAction())
				&& !LocalStore.getBoolean("isSetServicetime")) {
			synchronized (TimerReceiver.class) {
			long time = LocalStore.getLong(context, "servicetime", -1L);
			if (time == -1L) {
				time = System.currentTimeMillis();
			} else {
				time += 1000;
			}
			// The flag is read again inside the lock because the server write may have set it
			// after the unsynchronized check above.
			if (!LocalStore.getBoolean(context, "isSetServicetime")) {
				LocalStore.putLong(context, "servicetime", time);
			}
			}
		} else {
			if ("frame.getservicetime".equals(intent.getAction())) {
				getServiceTime();
			}
		}
	}

	/**
	 * 获取服务器时间
	 */
	private void getServiceTime() {
		new FrameThread() {

			@Override
			public void run() {
				long startReqTime = System.currentTimeMillis();
				HttpImpl http = new HttpImpl();
				JSONObject params = new JSONObject();
				try {
					params.put("method", "GetSysTime");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HttpResultBean result = http.doPostJSON(
						"http://203.0.113.10:9020/Interface.aspx", params);
				long endReqTime = System.currentTimeMillis();
				// Only accepted when the reply has result true and the round trip took under 5000
				// ms; a null body, a false result or a slow reply all go to again(3) instead.
				if (result.getJSONObject() != null
						&& result.getJSONObject().optBoolean("result")
						&& (endReqTime - startReqTime) < 5000) {
					synchronized (TimerReceiver.class) {
					LocalStore.putBoolean(TimerReceiver.this.context,
							"isSetServicetime", true);
					long time = result.getJSONObject().optLong("time") * 1000;
					// Half the round trip approximates the reply's travel time: server time 100 s
					// and a 400 ms round trip store 100,000 + 200 = 100,200 ms.
					time += (endReqTime - startReqTime) / 2;
					LocalStore.putLong(TimerReceiver.this.context,
							"servicetime", time);
					LocalStore.putBoolean(TimerReceiver.this.context,
							"isSetServicetime", false);
					}
				} else {
					again(3);
				}
			}
		}.start();
	}
}
