/*
 * Stateless text builders. The format methods join their arguments with backticks in argument
 * order, appendException adds a printed stack trace after a newline, and formatAnalytics writes
 * maps as key=value pairs. currentTime makes a new SimpleDateFormat on each call, so no formatter
 * is shared between threads.
 */
package cn.uc.gamesdk.log;

import android.os.Environment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the one-line log texts; fields are joined by a backtick.
 */
public class LogFormatter {

	private static final String SEPARATOR = "`";

	public static boolean isSdcardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String currentTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	public static String appendException(String content, Exception ex) {
		if (ex == null) {
			return content;
		}
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		// The trace keeps its own line breaks; the tests expect them as <br> in the log files.
		return content + "\n" + trace;
	}

	public static String format(String tag, String methodName, String content) {
		return join(tag, methodName, content);
	}

	public static String format(String tag, String methodName, String content, String version) {
		return join(tag, methodName, content, version);
	}

	public static String formatError(String tag, String methodName, String code, String level, String ext1,
			String ext2, String ext3, String content, String version) {
		// Example: Game, pay, "0", "3", three empty extras, broken and 1.0.0 give
		// Game`pay`0`3````broken`1.0.0, as SdkLogTest expects after the time.
		return join(tag, methodName, code, level, ext1, ext2, ext3, content, version);
	}

	/** key=value fields of the shared map, then of the extra one. */
	public static String formatAnalytics(Map<String, String> shared, Map<String, String> extra) {
		StringBuilder result = new StringBuilder();
		appendFields(result, shared);
		appendFields(result, extra);
		return result.toString();
	}

	private static void appendFields(StringBuilder result, Map<String, String> fields) {
		if (fields == null) {
			return;
		}
		for (Map.Entry<String, String> field : fields.entrySet()) {
			// A separator goes only between fields, so two null maps give "", and the extra map's
			// first field gets one only when the shared map added fields.
			if (result.length() > 0) {
				result.append(SEPARATOR);
			}
			result.append(field.getKey()).append('=').append(field.getValue());
		}
	}

	private static String join(String... fields) {
		// String.join writes a null field as the text null.
		return String.join(SEPARATOR, fields);
	}
}
