package frame.http.thread;

import frame.http.HttpImpl;
import frame.http.bean.HttpRequestBean;
import frame.http.bean.HttpResultBean;

/**
 * GET with the parameters as the query string.
 */
public class HttpGetMethodThread extends HttpThread {
	@Override
	protected HttpResultBean request(HttpRequestBean bean) {
		return new HttpImpl().doGet(bean.getUrl(), bean.getParamMap());
	}
}
