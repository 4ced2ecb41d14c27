package frame.http.thread;

import java.util.Map;

import org.json.JSONObject;

import frame.http.HttpImpl;
import frame.http.bean.HttpRequestBean;
import frame.http.bean.HttpResultBean;

/**
 * POST of the parameters as one JSON object.
 */
public class HttpPostJsonThread extends HttpThread {
	@Override
	protected HttpResultBean request(HttpRequestBean bean) {
		Map<String, String> params = bean.getParamMap();
		JSONObject body = params == null ? new JSONObject() : new JSONObject(params);
		return new HttpImpl().doPostJSON(bean.getUrl(), body);
	}
}
