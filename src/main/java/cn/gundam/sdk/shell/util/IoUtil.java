/*
 * Closes a stream when it is non-null and swallows any IOException, for use in finally blocks.
 */
package cn.gundam.sdk.shell.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing
			}
		}
	}
}
