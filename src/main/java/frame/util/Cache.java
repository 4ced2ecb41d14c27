package frame.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.gardevik.app.MyApplication;

/**
 * Persistent key-to-object store: one serialized file per key under MyApplication.Path, so values
 * outlive the process. A missing or unreadable key reads as null.
 */
public class Cache<T> {

	@SuppressWarnings("unchecked")
	public T get(String key) {
		return (T) getObj(key);
	}

	public static synchronized Object getObj(String key) {
		File f = file(key);
		if (!f.isFile()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static synchronized void put(String key, Object value) {
		File f = file(key);
		f.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
			out.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
			f.delete();
		}
	}

	private static File file(String key) {
		return new File(MyApplication.Path, MD5.md5(key));
	}
}
