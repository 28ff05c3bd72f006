/*
 * A static slot for one Context: getContext gives null until setContext runs, and each set
 * replaces the last.
 */
package cn.gundam.sdk.shell;

import android.content.Context;

/**
 * Keeps the application context that SdkLoaderBase.initConfig was given.
 */
public class ContextHolder {

	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		ContextHolder.context = context;
	}
}
