/*
 * Logging callbacks that take a tag and method name, or a numeric type, for text, stat and event
 * records.
 */
package cn.gundam.sdk.shell;

import java.util.Map;

/**
 * The logging that the shell hands to the SDK's delegate.
 */
public interface ILogRecorder {

	void d(String tag, String methodName, String content);

	void i(String tag, String methodName, String content);

	void w(String tag, String methodName, String content, Exception ex);

	void e(String tag, String methodName, String content, Exception ex, int level);

	void stat(int type);

	void statWithCost(int type, long costNanoTime);

	void analytics(int type, Map<String, String> data);

	/**
	 * SdkLoaderTest expects the loader's recorder to post this to the log service as a type 64
	 * record.
	 */
	void statEv(String evct, String evac, long lostTime);
}
