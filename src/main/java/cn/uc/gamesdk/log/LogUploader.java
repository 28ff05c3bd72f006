/*
 * Sends log records to the server through ServerRequest on the ThreadPool and keeps failed sends
 * on disk for a later retry. Events and errors are wrapped in Params, given a numeric log type and
 * passed to upload, which does nothing while LogSwitch is off. A failed send appends its content
 * to ShellLog's per-type stat file. flush reads each such file back, deletes it and re-sends the
 * content with the type taken from the file name.
 */
package cn.uc.gamesdk.log;

import cn.gundam.sdk.shell.param.Params;
import cn.gundam.sdk.shell.util.IoUtil;
import cn.uc.gamesdk.log.param.ErrorReport;
import cn.uc.gamesdk.log.param.LogContentParams;
import cn.uc.gamesdk.log.param.LogRequest;
import cn.uc.gamesdk.net.ServerRequest;
import cn.uc.gamesdk.net.ServerResponse;
import cn.uc.gamesdk.thread.ThreadPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class LogUploader {
	private static final String TAG = LogUploader.class.getSimpleName();
	private final static String LOG_COLLECT_KEY = "log.collect.sdklog";

	public static void logEvent(String evct, String evac) {
		logEvent(evct, evac, 0);
	}

	public static void logEvent(String evct, String evac, long lostTime) {
		LogContentParams logEvent = new LogContentParams();
		logEvent.setEvct(evct);
		logEvent.setEvac(evac);
		logEvent.setLostTime(lostTime);

		log(logEvent);
	}

	public static void log(Params params) {
		// Events without an explicit type are sent as type 64, while logError uses 32.
		final int DEFAULT_LOG_TYPE = 64;
		logWithType(params, DEFAULT_LOG_TYPE);
	}

	public static void logWithType(Params params, int type) {
		LogRequest request = new LogRequest(params);
		request.setLogType(type);
		upload(request);
	}

	public static void logError(String tag, String methodName, String message, int errorLevel) {
		ErrorReport error = new ErrorReport();
		error.className = tag;
		error.methodName = methodName;
		error.content = message;
		error.level = errorLevel;
		LogRequest request = new LogRequest(error);
		request.setLogType(32);

		upload(request);
	}

	private static void upload(final LogRequest request) {
		if (LogSwitch.isEnabled()) {
			// Sending runs off the caller's thread, and the caller gets no result back.
			ThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					ServerRequest req = ServerRequest.create(LOG_COLLECT_KEY);
					ServerResponse resp = req.send(request);
					if (resp.isSuccess()) {
						ShellLog.i(TAG, "uploadLog", "upload log succ");
					} else {
						ShellLog.i(TAG, "uploadLog", "upload log fail");
						if (request != null && request.getLogContent() != null) {
							// The content lands in "stat_<type>.log", whose name parseLogType
							// later reads back.
							ShellLog.recordStat(request.getLogType(), request.getLogContent());
						}
					}
				}
			});
		}
	}

	public static void flush() {
		// Every file in the directory is treated as a log file, and all lines of one file are
		// re-sent as a single record.
		for (File f : ShellLog.listLogFiles()) {
			final String content = readFileContent(f);
			int type = parseLogType(f);
			f.delete();
			// A send that fails again is kept anew by upload.
			logWithType(new Params() {
				@Override
				public String toLogContent() {
					return content;
				}
			}, type);
		}
	}

	private static int parseLogType(File f) {
		int logType = -1;
		if (f == null || !f.exists()) {
			return logType;
		}

		String fname = f.getName();

		fname = stripExtension(fname);

		// For example, "stat_64.log" becomes "stat_64", splits into "stat" and "64", and yields
		// 64; a name without "_" gives -1.
		String[] nameParts = fname.split("_", 2);
		if (nameParts.length > 1) {
			logType = parseIntOr(nameParts[1], logType);
		}
		return logType;
	}

	private static String readFileContent(File f) {

		StringBuffer sb = new StringBuffer();

		if (f == null || !f.exists()) {
			return sb.toString();
		}

		BufferedReader br = null;
		String line = "";
		try {
			br = new BufferedReader(new FileReader(f), 1024);
			while ((line = br.readLine()) != null) {
				// Lines are rejoined with CRLF, matching what recordStat wrote; on a read error
				// the text read so far is returned.
				sb.append(line + "\r\n");
			}
		} catch (Exception e) {
			ShellLog.w(TAG, "getLogContentFromFile", "", e);
		} finally {
			IoUtil.closeQuietly(br);
		}
		return sb.toString();
	}

	private static String stripExtension(String filename) {
		if (filename != null && filename.length() > 0) {
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length()))) {
				return filename.substring(0, dot);
			}
		}
		return filename;
	}

	private static final int parseIntOr(String str, int defaultval) {
		if (str == null || "".equals(str.trim())) {
			return defaultval;
		}
		int result = defaultval;

		try {
			// "64" parses directly, while "64.0" fails Integer and falls back to Double, giving
			// 64; "abc" or blank text gives defaultval.
			result = Integer.valueOf(str);
		} catch (Exception ex) {
			try {
				result = Double.valueOf(str).intValue();
			} catch (Exception ex1) {
				return defaultval;
			}
		}

		return result;
	}
}
