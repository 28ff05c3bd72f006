/*
 * Loads the SDK implementation at runtime from an APK shipped in assets and exposes it as an ISdk
 * proxy. getSdk lazily calls createSdk, which reads the config, copies the APK into the app's data
 * directory and opens it with a DexClassLoader. It then builds the delegate class as an
 * InvocationHandler behind a java.lang.reflect.Proxy. A log recorder that forwards to SdkLog and
 * LogUploader is handed to both the config step and the delegate, and load failures are reported
 * through LoadErrorReporter.
 */
package cn.uc.gamesdk.loader;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import cn.gundam.sdk.shell.ILogRecorder;
import cn.gundam.sdk.shell.ISdk;
import cn.gundam.sdk.shell.base.SdkLoaderBase;
import cn.gundam.sdk.shell.util.StorageUtil;
import cn.uc.gamesdk.GameSdk;
import cn.uc.gamesdk.log.LoadErrorReporter;
import cn.uc.gamesdk.log.LogUploader;
import cn.uc.gamesdk.log.SdkLog;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;

public class SdkLoader extends SdkLoaderBase {

	private static final String TAG = SdkLoader.class.getSimpleName();
	private static final String DELEGATE_CLASS_NAME = "cn.gundam.sdk.shell.GameSdkDelegate";

	/** sdk配置文件的相对路径 */
	private static final String SDK_INFO_PATH = "ucgamesdk" + File.separator + "config" + File.separator + "sdk_info.txt";

	/** sdk apk在assets中的目录 */
	private static final String SDK_LIB_DIR = "ucgamesdk" + File.separator + "lib";

	protected static final String SDK_WORK_DIR = "ucsdk";

	/**
	 * The single instance is created on the first call here, through class initialization of
	 * InstanceHolder.
	 */
	public static final SdkLoaderBase getInstance() {
		return InstanceHolder.INSTANCE;
	}

	@Override
	public ISdk getSdk(Application application) {
		// A null result is not cached, so a failed load is tried again on the next call.
		if (sdkInstance == null) {
			sdkInstance = createSdk(application);
		}
		return sdkInstance;
	}

	private ISdk sdkInstance = null;

	/**
	 * Lazy-initialized singleton holder
	 */
	private static final class InstanceHolder {
		public static final SdkLoaderBase INSTANCE = new SdkLoader();
	}

	protected SdkLoader() {

	}

	/**
	 * Create sdk delegate
	 * 
	 * @param application
	 *            application
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private final ISdk createSdk(Application application) {
		ILogRecorder logRecorder = createLogRecorder();

		initConfig(application, SDK_INFO_PATH, logRecorder);

		String sdkApkName = "ucsdk.apk";
		// Resolves to "<app data dir>/ucsdk/lib", a sibling of the files directory.
		String sdkLibDir = application.getFilesDir().getParent() + File.separator + SDK_WORK_DIR + File.separator
				+ "lib";

		ISdk sdk = null;
		// On success the APK named above is expected under sdkLibDir; a false return skips loading
		// and reports "release".
		if (copyAssetFile(application.getAssets(), SDK_LIB_DIR, sdkLibDir, sdkApkName, false)) {
			String sdkApkPath = sdkLibDir + File.separator + sdkApkName;
			String sdkOdexPath = application.getCacheDir() + File.separator + SDK_WORK_DIR + File.separator + "odex";

			File odexDir = new File(sdkOdexPath);
			if (!odexDir.exists()) {
				odexDir.mkdirs();
			}

			File sdkApkFile = new File(sdkApkPath);
			if (!sdkApkFile.exists()) {
				return sdk;
			}

			// Optimized dex output goes under the cache directory, and native libraries are looked
			// up in "<app data dir>/lib". The app's loader is the parent, so shell types like ISdk
			// and ILogRecorder resolve to the same classes on both sides.
			DexClassLoader sdkClassLoader = new DexClassLoader(sdkApkPath, sdkOdexPath, application.getFilesDir().getParent() + File.separator + "lib",
					application.getClassLoader());
			try {
				Class<?> delegateClass = sdkClassLoader.loadClass(DELEGATE_CLASS_NAME);
				// The delegate needs a public constructor taking (Object, Context, ILogRecorder)
				// and must implement InvocationHandler; otherwise the catch below handles the
				// failure.
				Constructor<?> constructor = delegateClass.getConstructor(Object.class, Context.class, ILogRecorder.class);
				GameSdk gamesdk = new GameSdk();
				InvocationHandler handler = (InvocationHandler) constructor.newInstance(gamesdk, application,
						logRecorder);

				// The proxy implements every interface of GameSdk, and each call on it goes to the
				// delegate's invoke; the cast to ISdk needs ISdk among those interfaces.
				sdk = (ISdk) Proxy.newProxyInstance(sdkClassLoader, gamesdk.getClass().getInterfaces(), handler);
				SdkLog.debug(TAG, "loadJava", "\u521d\u59cb\u5316preloader\u6210\u529f");
				SdkLog.stat(101);

			} catch (Exception e) {

				// Only Exception is caught here, so an Error such as a linkage failure propagates
				// out of getSdk; the logged message includes free storage space.
				e.printStackTrace();
				long freeSpace = StorageUtil.getAvailableSize(StorageUtil.getStoragePath());
				String err = "\u521b\u5efa\u59d4\u6d3e\u5931\u8d25, \u5269\u4f59\u7a7a\u95f4:" + freeSpace;
				LoadErrorReporter.report("proxy");
				SdkLog.error(TAG, "loadJava", err, e, 2);
			}
		} else {
			LoadErrorReporter.report("release");
		}

		return sdk;
	}

	private ILogRecorder createLogRecorder() {
		// Bridges the ILogRecorder handed to the loaded code onto this package's SdkLog and
		// LogUploader statics.
		return new ILogRecorder() {

			@Override
			public void d(String tag, String methodName, String content) {
				SdkLog.debug(tag, methodName, content);
			}

			@Override
			public void i(String tag, String methodName, String content) {
				SdkLog.info(tag, methodName, content);
			}

			@Override
			public void w(String tag, String methodName, String content, Exception ex) {
				SdkLog.warn(tag, methodName, content, ex);
			}

			@Override
			public void e(String tag, String methodName, String content, Exception ex, int level) {
				SdkLog.error(tag, methodName, content, ex, level);
			}

			@Override
			public void stat(int type) {
				SdkLog.stat(type);
			}

			@Override
			public void statWithCost(int type, long costNanoTime) {
				SdkLog.statWithCost(type, costNanoTime);
			}

			@Override
			public void analytics(int type, Map<String, String> data) {
				SdkLog.analytics(type, data);
			}

			@Override
			public void statEv(String evct, String evac, long lostTime) {
				// Exceptions from queuing the event are printed and dropped, so they never reach
				// the caller in the loaded SDK.
				try {
					LogUploader.logEvent(evct, evac, lostTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

	}
}
