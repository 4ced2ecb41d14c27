/*
 * Lists the app-specific external storage directories and reports the free bytes of the primary
 * external storage. It uses the long-valued StatFs calls on API levels that have them.
 */
package com.cymerio.polyvvideo.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PolyvStorageUtils {
	private final static String MOUNTED = "mounted";

	/**
	 * 获取外部文件夹
	 */
	public static ArrayList<File> getExternalFilesDirs(Context context) {
		File[] externalFilesDirs;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			externalFilesDirs = context.getExternalFilesDirs(null);
		} else {
			externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
		}
		ArrayList<File> externalFilesDirList = new ArrayList<>();
		// From Lollipop on, null and unmounted entries are dropped; on older levels every returned
		// entry is kept, including nulls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			for (File externalFileDir : externalFilesDirs) {
				if (externalFileDir != null
						&& MOUNTED.equals(Environment.getExternalStorageState(externalFileDir))) {
					externalFilesDirList.add(externalFileDir);
				}
			}
		} else {
			externalFilesDirList.addAll(Arrays.asList(externalFilesDirs));
		}
		return externalFilesDirList;
	}

	/**
	 * 获取可用空间大小
	 */
	public static long getAvailableStorageSize(Context context) {
		ArrayList<File> externalFilesDirs = getExternalFilesDirs(context);
		// Returns 0 when no external directory is usable, without querying StatFs.
		if (externalFilesDirs.size() == 0) {
			return 0;
		}
		// Free space is measured on the primary external storage, not on the directories listed
		// above.
		File externalFilesDir = Environment.getExternalStorageDirectory();
		StatFs statFs = new StatFs(externalFilesDir.getPath());
		long availableBlocks;
		long blockSize;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			availableBlocks = statFs.getAvailableBlocksLong() ;
			blockSize = statFs.getBlockSizeLong() ;
		} else {
			availableBlocks = statFs.getAvailableBlocks();
			blockSize = statFs.getBlockSize();
		}
		// Example: 1000 available blocks of 4096 bytes gives 4,096,000 bytes.
		return availableBlocks * blockSize;
	}
}
