/*
 * Robolectric tests of SdkLoader.getSdk end to end, with a local LogService started before and
 * stopped after each test. They check the returned proxy and its caching and the copied SDK apk.
 * They also check that a failed copy gives null and reports the release stage, and that the
 * recorder handed to the delegate writes the log files and posts events.
 */
package cn.uc.gamesdk.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import cn.gundam.sdk.shell.GameSdkDelegate;
import cn.gundam.sdk.shell.ILogRecorder;
import cn.gundam.sdk.shell.ISdk;
import cn.uc.gamesdk.GameSdk;
import cn.uc.gamesdk.LogFiles;

import com.example.game.LogService;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkLoaderTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The file logs are expected in this external storage folder, one subfolder per kind:
	 * debuglog, errlog, warnlog, analog.
	 */
	private final File logs = new File(Environment.getExternalStorageDirectory(), "ucgamesdk/0/logs");
	private LogService service;

	@Before
	public void startService() throws Exception {
		service = LogService.start();
	}

	@After
	public void stopService() {
		service.stop();
	}

	@Test
	public void getSdkGivesProxyOfDelegateCopiesApkAndLogsStat() throws Exception {
		ISdk sdk = SdkLoader.getInstance().getSdk(app);

		// toString on the proxy goes through the delegate to the GameSdk, so it prints as one;
		// that same call logs the debuglog line checked below.
		assertTrue(sdk.toString().startsWith(GameSdk.class.getName() + "@"));
		// A second getInstance call is expected to give back the same ISdk object.
		assertSame(sdk, SdkLoader.getInstance().getSdk(app));
		assertTrue(new File(app.getFilesDir().getParent(), "ucsdk/lib/ucsdk.apk").isFile());
		assertTrue(LogFiles.readAll(new File(logs, "analog")).contains("status=101"));
		assertTrue(LogFiles.readAll(new File(logs, "debuglog")).contains("`GameSdkDelegate`invoke`toString`1.0.0"));
	}

	@Test
	public void failedCopyGivesNullAndReportsRelease() throws Exception {
		// A file where the work folder should be makes the copy fail.
		new File(app.getFilesDir().getParent(), SdkLoader.SDK_WORK_DIR).createNewFile();

		// A fresh SdkLoader rather than getInstance, so an ISdk cached by another test can't
		// answer.
		assertNull(new SdkLoader().getSdk(app));
		assertTrue(service.awaitRecords(1, 5000));
		// Matches what LoadErrorReporter.report("release") posts: the fixed category, the stage as
		// action, and a lost time of 0.
		assertEquals("evct=sdk_load_error`evac=release`lost_time=0", service.records.get(0).get("content"));
	}

	@Test
	public void delegateRecorderWritesLogFilesAndSendsEvents() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ISdk sdk = new SdkLoader().getSdk(app);
		// The recorder the loader built is reached through the proxy's invocation handler.
		ILogRecorder recorder = ((GameSdkDelegate) Proxy.getInvocationHandler(sdk)).recorder;

		recorder.i("Delegate", "init", "ready");
		recorder.e("Delegate", "pay", "declined", null, 1);
		recorder.analytics(9, Collections.singletonMap("scene", "shop"));
		recorder.statEv("pay", "open", 12);

		assertTrue(LogFiles.readAll(new File(logs, "debuglog")).contains("`Delegate`init`ready`1.0.0\r\n"));
		// Error lines carry code 0, the level, three empty extras, then content and version,
		// ending in CR LF.
		assertTrue(LogFiles.readAll(new File(logs, "errlog")).contains("`Delegate`pay`0`1````declined`1.0.0\r\n"));
		String analytics = LogFiles.readAll(new File(logs, "analog"));
		assertTrue(analytics.contains("status=9") && analytics.contains("scene=shop"));
		assertTrue(service.awaitRecords(2, 5000));
		assertTrue(service.records.contains(
				Map.of("key", "log.collect.sdklog", "type", "64", "content", "evct=pay`evac=open`lost_time=12")));
	}
}
