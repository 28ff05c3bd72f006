/*
 * Static facade that hands every call to one FileLogger, made lazily from ContextHolder's context,
 * the config's sdk.version (empty when missing) and a fixed product tag. The config is read only
 * when a logger is made, so a version changed later shows up only once a new context arrives. The
 * synchronized getter keeps two threads from making loggers at once.
 */
package cn.uc.gamesdk.log;

import android.content.Context;

import cn.gundam.sdk.shell.ContextHolder;
import cn.gundam.sdk.shell.base.SdkLoaderBase;

import java.util.Map;

/**
 * The SDK's file log: every call goes to one FileLogger.
 */
public class SdkLog {

	private static final String VERSION_KEY = "sdk.version";
	private static final String PRODUCT_TAG = "gamesdk";

	private static FileLogger logger;
	private static Context loggerContext;

	private static synchronized FileLogger logger() {
		// A context that initConfig set anew gets a logger of its own.
		Context context = ContextHolder.getContext();
		// Compared by identity, so a different Context object for the same app still makes a new
		// logger.
		if (logger == null || loggerContext != context) {
			logger = FileLogger.create(context, SdkLoaderBase.getConfig().getProperty(VERSION_KEY, ""), PRODUCT_TAG);
			loggerContext = context;
		}
		return logger;
	}

	public static void debug(String tag, String methodName, String content) {
		logger().debug(tag, methodName, content);
	}

	public static void info(String tag, String methodName, String content) {
		logger().info(tag, methodName, content);
	}

	public static void warn(String tag, String methodName, String content, Exception ex) {
		logger().warn(tag, methodName, content, ex);
	}

	public static void error(String tag, String methodName, String content, Exception ex, int level) {
		logger().error(tag, methodName, content, ex, level);
	}

	public static void stat(int type) {
		logger().stat(type);
	}

	public static void statWithCost(int type, long costNanoTime) {
		logger().statWithCost(type, costNanoTime);
	}

	public static void analytics(int type, Map<String, String> data) {
		logger().analytics(type, data);
	}
}
