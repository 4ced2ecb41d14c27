package frame.http;

import frame.http.bean.HttpResultBean;

/**
 * Receives the results of HttpRequestBean.connect on the main thread. The progress dialog that a
 * request keys with its thread id is shown and hidden through the same manager.
 */
public interface ICallBackThreadManager extends IThreadManager {
	public void successHC(HttpResultBean result, int callBackID);

	public void nullResultHC(int callBackID);

	public void showMyProgressDialog(String key);

	public void dismissDialog();
}
