package frame.http.thread;

import android.os.Handler;
import android.os.Looper;

import frame.base.FrameThread;
import frame.http.ICallBackThreadManager;
import frame.http.bean.HttpRequestBean;
import frame.http.bean.HttpResultBean;

/**
 * Base of the request threads: sends the bean on this thread, then hands the result to the
 * callback on the main thread, successHC for a JSON object and nullResultHC otherwise. Nothing is
 * delivered once the thread was stopped.
 */
public abstract class HttpThread extends FrameThread {
	protected HttpRequestBean bean;
	private int callBackID;
	private ICallBackThreadManager callBack;

	public void init(HttpRequestBean bean, int callBackID, ICallBackThreadManager callBack) {
		this.bean = bean;
		this.callBackID = callBackID;
		this.callBack = callBack;
	}

	protected abstract HttpResultBean request(HttpRequestBean bean);

	@Override
	public void run() {
		final HttpResultBean result = request(bean);
		if (isStop || callBack == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (isStop) {
					return;
				}
				if (result.getJSONObject() != null) {
					callBack.successHC(result, callBackID);
				} else {
					callBack.nullResultHC(callBackID);
				}
			}
		});
	}
}
