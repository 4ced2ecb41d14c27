package frame.http.thread;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import frame.http.HttpImpl;
import frame.http.bean.HttpFilePart;
import frame.http.bean.HttpRequestBean;
import frame.http.bean.HttpResultBean;

/**
 * multipart/form-data POST of the file map: String values as fields, HttpFilePart values as
 * their files.
 */
public class HttpUpLoadFileMethod extends HttpThread {
	private static final String BOUNDARY = "----FrameBoundary7d93b1a2c4";

	@Override
	protected HttpResultBean request(HttpRequestBean bean) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			if (bean.getFileMap() != null) {
				for (Map.Entry<String, Object> e : bean.getFileMap().entrySet()) {
					Object value = e.getValue();
					if (value instanceof HttpFilePart) {
						HttpFilePart part = (HttpFilePart) value;
						for (int i = 0; i < part.getFiles().size(); i++) {
							File f = part.getFiles().get(i);
							head(body, "Content-Disposition: form-data; name=\"" + part.getNames().get(i)
									+ "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream");
							body.write(Files.readAllBytes(f.toPath()));
							body.write(HttpImpl.utf8("\r\n"));
						}
					} else if (value != null) {
						head(body, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"");
						body.write(HttpImpl.utf8(value + "\r\n"));
					}
				}
			}
			body.write(HttpImpl.utf8("--" + BOUNDARY + "--\r\n"));
		} catch (IOException e) {
			e.printStackTrace();
			return new HttpResultBean(null);
		}
		return new HttpImpl().request(bean.getUrl(), "multipart/form-data; boundary=" + BOUNDARY,
				body.toByteArray());
	}

	private static void head(ByteArrayOutputStream body, String headers) throws IOException {
		body.write(HttpImpl.utf8("--" + BOUNDARY + "\r\n" + headers + "\r\n\r\n"));
	}
}
