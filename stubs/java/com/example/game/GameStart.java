/*
 * The start: plays Android and the game, and no more. It starts the log service stand-in, has
 * another app pull the game up through PullupActivity, starts the activity that it forwarded to
 * (the game, which gets the SDK), and prints what each step left. Run: mvn -B test -Dtest=GameStart
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.uc.gamesdk.activity.PullupActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LogService service = LogService.start();
		try {
			Intent pullup = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?from=partner"));
			pullup.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			pullup.putExtra("data", "{\"from\":\"partner\",\"room\":7}");
			PullupActivity activity = Robolectric.buildActivity(PullupActivity.class, pullup).setup().get();
			Intent forwarded = shadowOf(activity).getNextStartedActivity();
			System.out.println("forwarded intent: " + forwarded + " extras " + forwarded.getExtras());
			System.out.println("pullup_info: " + PullupActivity.getPullupPrefs(app).getString("pullup_info", null));

			GameActivity game = Robolectric.buildActivity(GameActivity.class, forwarded).setup().get();
			System.out.println("ISdk from getSdk: " + game.sdk);
			service.awaitRecords(1, 5000);

			print(Environment.getExternalStorageDirectory());
			print(app.getFilesDir().getParentFile());
			System.out.println("log service received " + service.records.size() + " record(s): " + service.records);
		} finally {
			service.stop();
		}
	}

	private static void print(File file) throws Exception {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				print(child);
			}
		} else if (file.getName().endsWith(".log") || file.getName().endsWith(".apk")) {
			System.out.println("file " + file + ":\n" + new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		}
	}
}
