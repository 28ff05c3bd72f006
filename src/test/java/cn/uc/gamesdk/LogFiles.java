/*
 * Test helper that concatenates every file under a folder as UTF-8, recursing into subfolders in
 * listFiles order. A missing folder or a plain file gives "" because listFiles returns null.
 */
package cn.uc.gamesdk;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads the log files that a test left. */
public class LogFiles {

	/** The content of every file under the folder, "" where there is none. */
	public static String readAll(File folder) throws IOException {
		StringBuilder content = new StringBuilder();
		File[] children = folder.listFiles();
		if (children != null) {
			for (File child : children) {
				content.append(child.isDirectory() ? readAll(child)
						: new String(Files.readAllBytes(child.toPath()), StandardCharsets.UTF_8));
			}
		}
		return content.toString();
	}
}
