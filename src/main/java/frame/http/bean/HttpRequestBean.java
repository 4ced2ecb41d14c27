package frame.http.bean;

import java.util.Map;

import frame.http.ICallBackThreadManager;
import frame.http.IThreadManager;
import frame.http.thread.HttpThread;

/**
 * One request: url, form or file parameters, and the thread class that sends it.
 */
public class HttpRequestBean {
	private String url;
	private Map<String, String> paramMap;
	private Map<String, Object> fileMap;
	private Class<?> threadClass;

	public HttpRequestBean(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	public Map<String, Object> getFileMap() {
		return fileMap;
	}

	public void setFileMap(Map<String, Object> fileMap) {
		this.fileMap = fileMap;
	}

	public void setThreadClass(Class<?> threadClass) {
		this.threadClass = threadClass;
	}

	public void connect(ICallBackThreadManager callBack, int callBackID) {
		connect(callBack, callBackID, callBack, null);
	}

	public void connect(ICallBackThreadManager callBack, int callBackID, String key) {
		connect(callBack, callBackID, callBack, key);
	}

	/**
	 * Sends the request on a new thread started by the manager under key; the result goes to
	 * callBack on the main thread unless that key is stopped first.
	 */
	public void connect(IThreadManager manager, int callBackID, ICallBackThreadManager callBack, String key) {
		HttpThread thread;
		try {
			thread = (HttpThread) threadClass.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("no request thread for " + url, e);
		}
		thread.init(this, callBackID, callBack);
		thread.start(manager, key);
	}
}
