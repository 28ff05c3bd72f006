/*
 * Wrappers over Environment and StatFs; StatFs throws IllegalArgumentException for a path it can't
 * stat, so check the mount first.
 */
package cn.gundam.sdk.shell.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {

	/** The external storage root. */
	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** Free bytes at the path. */
	public static long getAvailableSize(String path) {
		StatFs stat = new StatFs(path);
		return stat.getAvailableBytes();
	}
}
