package frame.http.thread;

import frame.http.HttpImpl;
import frame.http.bean.HttpRequestBean;
import frame.http.bean.HttpResultBean;

/**
 * Form POST (application/x-www-form-urlencoded) of the parameters.
 */
public class HttpPostMapThread extends HttpThread {
	@Override
	protected HttpResultBean request(HttpRequestBean bean) {
		return connection(bean);
	}

	/**
	 * Sends the request on the calling thread; the result is never null.
	 */
	public static HttpResultBean connection(HttpRequestBean bean) {
		return new HttpImpl().request(bean.getUrl(), "application/x-www-form-urlencoded; charset=UTF-8",
				HttpImpl.utf8(HttpImpl.encode(bean.getParamMap())));
	}
}
