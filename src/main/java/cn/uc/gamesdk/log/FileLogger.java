/*
 * Writes SDK log entries to time-stamped text files and mirrors debug, info, warn and error to
 * logcat. Each public logging method formats its content and calls write. write picks a directory
 * from the log type and storage, and a file name from the type, the current time and a tag, then
 * appends one line. Errors are also sent through LogUploader.logError. Analytics entries reuse one
 * lazily built map of device fields that stays on the instance between calls.
 */
package cn.uc.gamesdk.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import cn.gundam.sdk.shell.log.LogType;
import cn.gundam.sdk.shell.log.StorageType;
import cn.gundam.sdk.shell.util.DeviceInfo;
import cn.gundam.sdk.shell.util.IoUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileLogger {

	private static final boolean DEBUG_ENABLED = false;
	private static final boolean VERBOSE_ENABLED = false;

	private static final String LOG_TAG = "sdk-shell";

	private Context context = null;
	private String version;
	private String tag;
	private Map<String, String> extraInfo = null;

	public static final FileLogger create(Context context, String version, String tag) {
		return new FileLogger(context, version, tag);
	}

	private FileLogger(Context context, String version, String tag) {
		this.context = context;
		this.version = version;
		this.tag = tag;
	}

	/**
	 * Opens the file in append mode on every call; if no directory can be resolved, the entry is
	 * dropped without an error, and IO failures go only to logcat.
	 */
	public void write(String content, LogType type, String tag) {
		String dir = dirForType(type);
		if (dir == null) {
			return;
		}
		File folder = new File(dir);
		folder.mkdirs();
		FileWriter writer = null;
		try {
			writer = new FileWriter(new File(folder, buildFileName(type, tag)), true);
			writer.write(formatLine(content, type));
		} catch (IOException e) {
			Log.w(LOG_TAG, "write", e);
		} finally {
			IoUtil.closeQuietly(writer);
		}
	}

	private String dirForType(LogType type) {
		StorageType storage = StorageType.SDCARD;
		// Only ERROR and STAT fall back to internal storage; other types stay on the SD card and
		// are dropped when it is not writable.
		if ((type == LogType.ERROR || type == LogType.STAT) && !LogFormatter.isSdcardAvailable()) {
			storage = StorageType.INTERNAL;
		}
		return dirForStorage(type, storage);
	}

	@SuppressLint("DefaultLocale")
	private String dirForStorage(LogType type, StorageType storage) {
		String storagePath = storageRoot(context, storage);

		String cachePath = null;

		if (storagePath != null) {
			// Always 0, so SD card paths look like "<root>/ucgamesdk/0/logs/debuglog".
			int gameUcid = 0;
			switch (type) {
			case INFO:
			case DEBUG:
				cachePath = String.format("%s/ucgamesdk/%d/logs/debuglog", storagePath, gameUcid);
				break;
			case WARN:
				cachePath = String.format("%s/ucgamesdk/%d/logs/warnlog", storagePath, gameUcid);
				break;
			case ERROR:
				if (storage == StorageType.SDCARD) {
					cachePath = String.format("%s/ucgamesdk/%d/logs/errlog", storagePath, gameUcid);
				} else {
					// Internal fallback paths sit directly under the files directory, for example
					// "<filesDir>/errlog".
					cachePath = String.format("%s/errlog", storagePath);
				}
				break;
			case STAT:
				if (storage == StorageType.SDCARD) {
					cachePath = String.format("%s/ucgamesdk/%d/logs/statlog", storagePath, gameUcid);
				} else {
					cachePath = String.format("%s/statlog", storagePath);
				}
				break;
			case ANAL:
				// %s prints the int just as %d would, giving "<root>/ucgamesdk/0/logs/analog".
				cachePath = String.format("%s/ucgamesdk/%s/logs/analog", storagePath, gameUcid);
				break;
			default:
				// nothing
				break;
			}
		}

		return cachePath;
	}

	private String buildFileName(LogType type, String tag) {
		// Debug, info and warn files change every hour; error, stat and analytics names add
		// minutes and change every minute. For example, a WARN entry with instance tag "t" goes to
		// "warn_<yyyyMMddkk>.t.log".
		String dateStr = LogFormatter.currentTime("yyyyMMddkk");
		if (type == LogType.ERROR || type == LogType.STAT || type == LogType.ANAL) {
			dateStr = LogFormatter.currentTime("yyyyMMddkkmm");
		}

		String fileName = null;

		switch (type) {
		case INFO:
		case DEBUG:
			fileName = String.format("%s_%s.%s.%s", "debug", dateStr, tag, "log");
			break;
		case WARN:
			fileName = String.format("%s_%s.%s.%s", "warn", dateStr, tag, "log");
			break;
		case ERROR:
			fileName = String.format("%s_%s.%s.%s", "error", dateStr, tag, "log");
			break;
		case STAT:
			fileName = String.format("%s_%s.%s.%s", "stat", dateStr, tag, "log");
			break;
		case ANAL:
			fileName = String.format("%s_%s.%s.%s", "anal", dateStr, tag, "log");
			break;
		default:
			fileName = String.format("%s_%s.%s.%s", "unknown", dateStr, tag, "log");
			break;
		}

		return fileName;

	}

	private String formatLine(String content, LogType type) {
		StringBuffer result = new StringBuffer();
		// Analytics lines carry no timestamp prefix; others start with the time and a backtick
		// separator, and every line ends with CRLF.
		if (type != LogType.ANAL) {
			result.append(LogFormatter.currentTime("yyyy-MM-dd kk:mm:ss.SSS") + "`");
		}
		result.append(content + "\r\n");
		return result.toString();
	}

	private String storageRoot(Context context, StorageType storage) {
		String result = null;
		switch (storage) {
		case INTERNAL:
			if (context != null) {
				result = context.getFilesDir().getPath();
			}
			break;
		case SDCARD:
			// The SD card root is used only when it exists and is writable; otherwise the null
			// result makes write skip the entry.
			File extRootDir = Environment.getExternalStorageDirectory();
			if (extRootDir != null && extRootDir.canWrite()) {
				result = extRootDir.getAbsolutePath();
			}
			break;
		default:
			break;
		}
		return result;
	}

	public void debug(String tag, String methodName, String content) {
		String formatted = formatContent(tag, methodName, content);
		// Logcat gets the raw content, and only the file copy is flattened and formatted; the file
		// name uses the instance tag, not the tag argument.
		Log.d(LOG_TAG, content);
		write(formatted, LogType.DEBUG, this.tag);
	}

	public void info(String tag, String methodName, String content) {
		String formatted = formatContent(tag, methodName, content);
		Log.i(LOG_TAG, content);
		write(formatted, LogType.INFO, this.tag);
	}

	public void warn(String tag, String methodName, String content, Exception ex) {
		content = LogFormatter.appendException(content, ex);
		Log.w(LOG_TAG, content);
		content = formatContent(tag, methodName, content);
		write(content, LogType.WARN, this.tag);
	}

	public void error(String tag, String methodName, String content, Exception ex, int level) {
		content = LogFormatter.appendException(content, ex);
		Log.e(LOG_TAG, content);
		// Newlines become "<br>" and CRs are dropped before upload and file output, so a stack
		// trace stays on one line.
		content = content.replace("\n", "<br>");
		content = content.replace("\r", "");
		LogUploader.logError(tag, methodName, content, level);

		// formatError gets a fixed "0", several empty strings, the level as text and the instance
		// version.
		String formatted = LogFormatter.formatError(tag, methodName, "0", String.valueOf(level), "", "", "", content, version);
		write(formatted, LogType.ERROR, this.tag);
	}

	public void stat(int status) {
		analytics(status, null);
	}

	public void statWithCost(int status, long costNanoTime) {
		Map<String, String> extraInfo = new HashMap<String, String>();
		// For example, 1500 becomes "1500ns" under the key "cost".
		extraInfo.put("cost", String.valueOf(costNanoTime) + "ns");

		analytics(status, extraInfo);
	}

	public void analytics(int status, Map<String, String> extraInfo) {
		// Device identifiers are read once on first use and kept. status and tm are overwritten on
		// each call, and the per-call map goes to formatAnalytics separately.
		if (this.extraInfo == null) {
			this.extraInfo = new HashMap<String, String>();
			this.extraInfo.put("imei", DeviceInfo.getImei());
			this.extraInfo.put("mac", DeviceInfo.getMac());
			this.extraInfo.put("imsi", DeviceInfo.getImsi());
			this.extraInfo.put("os", "API Level-" + Build.VERSION.SDK);
			this.extraInfo.put("device", Build.MANUFACTURER + " " + Build.MODEL + "-" + Build.VERSION.RELEASE);
			this.extraInfo.put("androidId", DeviceInfo.getAndroidId());
			this.extraInfo.put("installId", DeviceInfo.getInstallId());
			this.extraInfo.put("ver", version);
			this.extraInfo.put("prd", tag);
		}

		this.extraInfo.put("status", String.valueOf(status));
		this.extraInfo.put("tm", LogFormatter.currentTime("yyyy-MM-dd kk:mm:ss.SSS"));

		String content = LogFormatter.formatAnalytics(this.extraInfo, extraInfo);
		write(content, LogType.ANAL, tag);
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
	private final String formatContent(String tag, String methodName, String content) {
		// Unlike ShellLog, a null content throws here.
		content = content.replace("\n", "<br>");
		content = content.replace("\r", "");
		content = LogFormatter.format(tag, methodName, content, version);
		return content;
	}
}
