package frame.http.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of one response. The JSON object is null when the body is missing or not a JSON
 * object.
 */
public class HttpResultBean {
	private String string;
	private JSONObject jsonObject;

	public HttpResultBean(String string) {
		this.string = string;
		if (string != null) {
			try {
				jsonObject = new JSONObject(string);
			} catch (JSONException e) {
				jsonObject = null;
			}
		}
	}

	public String getString() {
		return string;
	}

	public JSONObject getJSONObject() {
		return jsonObject;
	}

	public String getJsonString(String key) {
		if (jsonObject == null || jsonObject.isNull(key)) {
			return null;
		}
		return jsonObject.optString(key);
	}
}
