/*
 * Robolectric tests of SdkLog's files. With external storage mounted, each kind of call lands in
 * its own folder, and each line holds a timestamp, backtick fields and the config's version 1.0.0,
 * ending in CR LF. With storage unmounted, errors go to the app's files folder instead.
 */
package cn.uc.gamesdk.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import cn.uc.gamesdk.LogFiles;
import cn.uc.gamesdk.loader.SdkLoader;

import com.example.game.LogService;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkLogTest {

	/**
	 * Regex for the yyyy-MM-dd HH:mm:ss.SSS time that starts each line.
	 */
	private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}";

	private final Application app = RuntimeEnvironment.getApplication();
	private final File logs = new File(Environment.getExternalStorageDirectory(), "ucgamesdk/0/logs");
	private LogService service;

	@Before
	public void loadSdk() throws Exception {
		// The game's getSdk sets the context and config that SdkLog reads.
		new SdkLoader() {
		}.getSdk(app);
		service = LogService.start();
	}

	@After
	public void stopService() {
		service.stop();
	}

	@Test
	public void mountedSdcardGetsEachTypeInItsFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		SdkLog.debug("Game", "play", "first\r\nsecond");
		SdkLog.warn("Game", "save", "slow", null);
		SdkLog.error("Game", "pay", "broken", new IllegalStateException("boom"), 3);
		SdkLog.statWithCost(7, 1500);

		// The leading (?s).*\n allows earlier lines in the file; the message's CR LF must appear
		// as <br>.
		assertTrue(LogFiles.readAll(new File(logs, "debuglog")).matches("(?s).*\n" + TIME + "`Game`play`first<br>second`1\\.0\\.0\r\n"));
		// A null exception adds no trace, only the content.
		assertTrue(LogFiles.readAll(new File(logs, "warnlog")).matches(TIME + "`Game`save`slow`1\\.0\\.0\r\n"));
		assertTrue(LogFiles.readAll(new File(logs, "errlog"))
				.matches(TIME + "`Game`pay`0`3````broken<br>java.lang.IllegalStateException: boom<br>.*`1\\.0\\.0\r\n"));
		String analytics = LogFiles.readAll(new File(logs, "analog"));
		// Only the stat line's status, cost (given in ns) and tm fields are checked, not their
		// order.
		assertTrue(analytics.matches("(?s).*\r\n[^\r\n]*`status=7`[^\r\n]*\r\n")
				&& analytics.contains("cost=1500ns") && analytics.contains("tm="));
		// The first record the service gets is expected to be the error, trace included with <br>
		// breaks.
		assertTrue(service.awaitRecords(1, 5000));
		assertTrue(service.records.get(0).get("content").startsWith(
				"class=Game`method=pay`level=3`content=broken<br>java.lang.IllegalStateException: boom<br>"));
	}

	@Test
	public void unmountedSdcardSendsErrorsToFilesDir() throws Exception {
		// Relies on the default storage state counting as unmounted, since this test doesn't set
		// it.
		SdkLog.error("Game", "pay", "lost", null, 2);

		assertTrue(LogFiles.readAll(new File(app.getFilesDir(), "errlog")).matches(TIME + "`Game`pay`0`2````lost`1\\.0\\.0\r\n"));
		// Nothing is expected under external storage in that case.
		assertFalse(new File(logs, "errlog").exists());
	}
}
