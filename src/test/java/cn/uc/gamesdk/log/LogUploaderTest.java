/*
 * Robolectric tests of the upload path and its helpers: events and errors reaching a local
 * LogService, the log.switch off case, a failed send kept on disk and sent later by flush,
 * ShellLog's logcat format, and ThreadPool across shutdown and init.
 */
package cn.uc.gamesdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import cn.gundam.sdk.shell.base.SdkLoaderBase;
import cn.uc.gamesdk.loader.SdkLoader;
import cn.uc.gamesdk.thread.ThreadPool;

import com.example.game.LogService;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void loadSdk() {
		// The game's getSdk sets the context and config that the uploads read.
		new SdkLoader() {
		}.getSdk(app);
	}

	@Test
	public void eventAndErrorReachLogService() throws Exception {
		LogService service = LogService.start();
		try {
			LogUploader.logEvent("login", "done", 5);
			LogUploader.logError("Game", "pay", "declined", 2);

			assertTrue(service.awaitRecords(2, 5000));
			assertTrue(service.records.contains(
					Map.of("key", "log.collect.sdklog", "type", "64", "content", "evct=login`evac=done`lost_time=5")));
			assertTrue(service.records.contains(Map.of("key", "log.collect.sdklog", "type", "32", "content",
					"class=Game`method=pay`level=2`content=declined")));
		} finally {
			service.stop();
		}
	}

	@Test
	public void switchOffSendsNothing() throws Exception {
		SdkLoaderBase.getConfig().setProperty("log.switch", "off");
		LogService service = LogService.start();
		try {
			LogUploader.logEvent("login", "done");

			// Waits 500 ms and expects no record, and no file kept on disk either.
			assertFalse(service.awaitRecords(1, 500));
			assertEquals(0, ShellLog.listLogFiles().length);
		} finally {
			service.stop();
			// The config is static and shared with later tests, so the switch is put back.
			SdkLoaderBase.getConfig().setProperty("log.switch", "on");
		}
	}

	@Test
	public void failedSendIsKeptAndFlushedUnderItsType() throws Exception {
		// No LogService runs yet, so the send fails and the record should be kept in the file that
		// ShellLog.statLogPath(32) names.
		LogUploader.logError("Game", "pay", "offline", 1);
		File kept = new File(ShellLog.statLogPath(32));
		// Polls for up to 250 × 20 ms, about 5 s, for that file to appear.
		for (int i = 0; i < 250 && !kept.exists(); i++) {
			Thread.sleep(20);
		}
		assertTrue(kept.exists());

		LogService service = LogService.start();
		try {
			LogUploader.flush();

			assertTrue(service.awaitRecords(1, 5000));
			assertEquals("32", service.records.get(0).get("type"));
			// The flushed content keeps the CR LF line ending from the file, and the file is
			// removed once sent.
			assertEquals("class=Game`method=pay`level=1`content=offline\r\n", service.records.get(0).get("content"));
			assertFalse(kept.exists());
		} finally {
			service.stop();
		}
	}

	@Test
	public void shellLogInfoGoesToLogcatOnOneLine() {
		ShellLog.i("Game", "start", "first\r\nsecond");

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("sdk-shell");
		ShadowLog.LogItem last = logs.get(logs.size() - 1);
		assertEquals(Log.INFO, last.type);
		// The CR LF in the message becomes <br>, and the fields are joined by backticks under the
		// sdk-shell tag.
		assertEquals("Game`start`first<br>second", last.msg);
	}

	@Test
	public void threadPoolDropsCommandsAfterShutdownUntilInit() throws Exception {
		CountDownLatch ran = new CountDownLatch(1);
		try {
			ThreadPool.shutdown();
			ThreadPool.execute(ran::countDown);
			assertFalse(ran.await(200, TimeUnit.MILLISECONDS));
		} finally {
			// In finally so the pool is running again for later tests even when the assertion
			// fails.
			ThreadPool.init();
		}
		ThreadPool.execute(ran::countDown);
		assertTrue(ran.await(5, TimeUnit.SECONDS));
	}
}
