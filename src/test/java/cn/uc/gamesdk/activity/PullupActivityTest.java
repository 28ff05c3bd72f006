/*
 * Robolectric tests of PullupActivity from outside. Launched with an intent, it must start
 * GameActivity with the data URI and extras, store "room=7" under pullup_info in its preferences
 * and finish. The first test also checks which flags pass through; the second checks that an empty
 * intent still forwards but stores nothing. Both read the started intent from the shadow activity,
 * so GameActivity never runs.
 */
package cn.uc.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.example.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullupActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void forwardsUriFlagsAndExtrasToLauncherAndStoresData() {
		Intent caller = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?room=7"));
		caller.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		caller.putExtra("data", "room=7");
		caller.putExtra("from", "partner");

		PullupActivity activity = Robolectric.buildActivity(PullupActivity.class, caller).setup().get();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Uri.parse("game://open?room=7"), started.getData());
		// Of the caller's flags only CLEAR_TOP is expected to survive: both URI grant flags are
		// dropped, and NEW_TASK and SINGLE_TOP are added.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP,
				started.getFlags());
		assertEquals("room=7", started.getStringExtra("data"));
		assertEquals("partner", started.getStringExtra("from"));
		assertEquals("room=7", PullupActivity.getPullupPrefs(app).getString("pullup_info", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutExtrasStillStartsLauncherAndStoresNothing() {
		PullupActivity activity = Robolectric.buildActivity(PullupActivity.class, new Intent()).setup().get();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
		// With no extras or data the key must be absent, not stored as null or empty.
		assertFalse(PullupActivity.getPullupPrefs(app).contains("pullup_info"));
		assertTrue(activity.isFinishing());
	}
}
