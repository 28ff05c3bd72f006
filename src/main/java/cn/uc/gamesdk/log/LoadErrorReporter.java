/*
 * Passes the stage to LogUploader.logEvent as its action, under one fixed category.
 */
package cn.uc.gamesdk.log;

/**
 * Sends the stage at which the SDK load failed to the log service.
 */
public class LoadErrorReporter {

	private static final String EVENT_CATEGORY = "sdk_load_error";

	public static void report(String stage) {
		LogUploader.logEvent(EVENT_CATEGORY, stage);
	}
}
