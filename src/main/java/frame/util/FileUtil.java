package frame.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.gardevik.app.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Download folders under the app's files folder ("gld/"), and file helpers.
 */
public class FileUtil {
	/** Length of the head of a video file that encrypt toggles. */
	private static final int ENCRYPT_LENGTH = 1024;

	public static String readFile(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			return buf.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static String folder(String name) {
		Context context = MyApplication.getInstance();
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		File dir = new File(base, MediaUtil.DOWNLOAD_DIR + File.separator + name);
		dir.mkdirs();
		return dir.getPath();
	}

	/** Downloaded training videos; no separator at the end. */
	public static String getVideoFolderPath() {
		return folder("video");
	}

	public static String getLLKFolderPath() {
		return folder("llk") + File.separator;
	}

	public static String getDescriptionFolderPath() {
		return folder("description") + File.separator;
	}

	/** Network-course videos, as root/courseId/videoId + ext; no separator at the end. */
	public static String getRootVideoPath() {
		return folder("course");
	}

	public static String getVideoNameOfDir(String name) {
		return getRootVideoPath() + File.separator + name;
	}

	/** Names of the entries in dir, or null when dir is not a folder. */
	public static ArrayList<String> getFolderPathNames(String dir) {
		String[] names = new File(dir).list();
		return names == null ? null : new ArrayList<String>(Arrays.asList(names));
	}

	/** Names of the files (not folders) in dir, or null when dir is not a folder. */
	public static ArrayList<String> getFileNameOfFold(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return null;
		}
		ArrayList<String> names = new ArrayList<String>();
		for (File f : files) {
			if (f.isFile()) {
				names.add(f.getName());
			}
		}
		return names;
	}

	/** Creates (if needed) root/courseId/videoId + ext; null on failure. */
	public static File createVideoFile(String videoId, String ext, int courseId) {
		try {
			File dir = new File(getRootVideoPath(), String.valueOf(courseId));
			dir.mkdirs();
			File f = new File(dir, videoId + ext);
			if (!f.exists() && !f.createNewFile()) {
				return null;
			}
			return f;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Deletes a file, or a folder with everything in it. */
	public static boolean deleteFile(String path) {
		return delete(new File(path));
	}

	private static boolean delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		return f.delete();
	}

	/**
	 * Toggles the protection of a video file in place: the head of the file is XORed with a
	 * fixed key, so a second call restores it.
	 */
	public static void encrypt(String path) {
		try (RandomAccessFile raf = new RandomAccessFile(path, "rw")) {
			int len = (int) Math.min(ENCRYPT_LENGTH, raf.length());
			byte[] head = new byte[len];
			raf.readFully(head);
			for (int i = 0; i < len; i++) {
				head[i] ^= (byte) (0x5a + i);
			}
			raf.seek(0);
			raf.write(head);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Records in the cache ("encryptData") that the file at path is stored encrypted. */
	@SuppressWarnings("unchecked")
	public static void cacheSaveEncryptData(String path) {
		HashSet<String> paths = (HashSet<String>) Cache.getObj("encryptData");
		if (paths == null) {
			paths = new HashSet<String>();
		}
		paths.add(path);
		Cache.put("encryptData", paths);
	}

	/** File path of a file: or content: Uri. */
	public static String getRealPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		try {
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		} finally {
			cursor.close();
		}
	}
}
