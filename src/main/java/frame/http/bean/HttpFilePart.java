package frame.http.bean;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Files of a multipart upload; one field name may hold several files.
 */
public class HttpFilePart {
	private List<String> names = new ArrayList<String>();
	private List<File> files = new ArrayList<File>();

	public void putFile(String name, File file) throws FileNotFoundException {
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		names.add(name);
		files.add(file);
	}

	public List<String> getNames() {
		return names;
	}

	public List<File> getFiles() {
		return files;
	}
}
