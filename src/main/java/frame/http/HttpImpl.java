package frame.http;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

import frame.http.bean.HttpResultBean;
import frame.util.FileUtil;

/**
 * Synchronous requests over HttpURLConnection. Every call answers a result, never null; a
 * failed request gives a result with no body.
 */
public class HttpImpl {

	public HttpResultBean doGet(String url, Map<String, String> params) {
		String query = encode(params);
		if (query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		return request(url, null, null);
	}

	public HttpResultBean doPostJSON(String url, JSONObject body) {
		return request(url, "application/json; charset=UTF-8", utf8(body.toString()));
	}

	/**
	 * Sends body (if not null) with the given content type as a POST, or a GET when body is null.
	 */
	public HttpResultBean request(String url, String contentType, byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			return new HttpResultBean(FileUtil.readFile(conn.getInputStream()));
		} catch (IOException e) {
			e.printStackTrace();
			return new HttpResultBean(null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * name=value pairs joined by '&', URL-encoded in UTF-8; null values are left out.
	 */
	public static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				try {
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				} catch (UnsupportedEncodingException ex) {
					throw new IllegalStateException(ex);
				}
			}
		}
		return sb.toString();
	}

	public static byte[] utf8(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
