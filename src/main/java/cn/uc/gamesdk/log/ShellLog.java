/*
 * Static logcat helpers for the shell layer, plus a small file store for uploads that failed. d,
 * i, w and e flatten line breaks, pass the text through LogFormatter and write to logcat only.
 * recordStat appends to a per-type file under the app data directory, and listLogFiles returns
 * that directory's contents for LogUploader.flush.
 */
package cn.uc.gamesdk.log;

import android.util.Log;

import cn.gundam.sdk.shell.ContextHolder;
import cn.gundam.sdk.shell.util.IoUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ShellLog {

	private static final boolean TRACE_ENABLED = false;
	private static final boolean DEBUG_ENABLED = false;

	private static final String LOG_TAG = "sdk-shell";

	public static void d(String className, String methodName, String content) {
		content = formatContent(className, methodName, content);
		Log.d(LOG_TAG, content);
	}

	public static void i(String tag, String methodName, String content) {
		content = formatContent(tag, methodName, content);
		Log.i(LOG_TAG, content);
	}

	public static void w(String tag, String methodName, String content, Exception ex) {
		if (ex != null) {
			content = LogFormatter.appendException(content, ex);
		}
		content = formatContent(tag, methodName, content);
		Log.w(LOG_TAG, content);
	}

	public static void e(String tag, String methodName, String content, Exception ex) {
		if (ex != null) {
			content = LogFormatter.appendException(content, ex);
		}
		content = formatContent(tag, methodName, content);
		Log.e(LOG_TAG, content);
	}

	/**
	 * 获取格式化后的日志内容
	 * 
	 * @param tag
	 *            日志类别
	 * @param methodName
	 *            方法名称
	 * @param content
	 *            日志内容
	 */
	private static final String formatContent(String tag, String methodName, String content) {
		// Null content is logged as an empty string instead of failing.
		if (content == null) {
			content = "";
		}
		content = content.replace("\n", "<br>");
		content = content.replace("\r", "");
		content = LogFormatter.format(tag, methodName, content);
		return content;
	}

	/**
	 * Synchronized on the class, so appends from concurrent upload threads in this process do not
	 * interleave.
	 */
	public static synchronized void recordStat(int type, String data) {
		FileWriter writer = null;
		try {
			writer = new FileWriter(statLogPath(type), true);
			writer.write(data + "\r\n");
		} catch (IOException e) {
			w("ShellLog", "recordStat", "", e);
		} finally {
			IoUtil.closeQuietly(writer);
		}
	}

	public static String statLogPath(int type) {
		String logDirectory = logDirectory();
		File logDir = new File(logDirectory);
		if (!logDir.exists()) {
			logDir.mkdirs();
		}

		// For type 64 this gives "stat_64.log".
		String fileName = String.format("%s_%s.%s", "stat", type, "log");
		return logDirectory + File.separator + fileName;
	}

	public static File[] listLogFiles() {
		File[] files = new File(logDirectory()).listFiles();
		// A missing directory or a failed listing gives an empty array, so callers can loop
		// without a null check.
		return files == null ? new File[0] : files;
	}

	private static String logDirectory() {
		// Needs ContextHolder to hold a context; the path is "<app data
		// dir>/ucgamesdk/logs/log_shell".
		String rootPath = ContextHolder.getContext().getFilesDir().getParent();
		return String.format("%s/ucgamesdk/logs/log_shell", rootPath);
	}
}
