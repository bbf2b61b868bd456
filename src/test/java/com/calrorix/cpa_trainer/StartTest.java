/*
 * Starts the app the way a launcher does and follows the intro. The intro shows four film images
 * in a rotated order and flips them, then opens the main menu at 7000 ms and finishes. Skipping
 * opens the menu at once and the timed start must not follow; Back finishes with no menu.
 */
package com.calrorix.cpa_trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ImageView;


import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the launcher activity, as the host resolves it, opens the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0);
		// The class comes from the package manager's answer, so the test follows the manifest
		// instead of naming the intro class.
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, main).setup().get();
	}

	@Test
	public void launcherShowsFilmsThenOpensMainMenu() throws Exception {
		Intro_Activity intro = (Intro_Activity) launch();

		int first = filmIndex(intro.m_imgIntro[0]);
		for (int i = 0; i < 4; i++) {
			// The first image may show any film, but the rest follow in a cycle; for example, with
			// first 2 the images show films 2, 3, 0, 1.
			assertEquals((first + i) % 4, filmIndex(intro.m_imgIntro[i]));
		}
		assertTrue(intro.m_flipper.isFlipping());

		// Nothing has started at 6900 ms, and 100 ms more, 7000 ms in all, starts the main menu.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6900));
		assertNull(shadowOf(intro).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(Main_Activity.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.isFinishing());
		Robolectric.buildActivity(Main_Activity.class, next).setup();
	}

	@Test
	public void skipOpensMainOnceAndBackOpensNone() throws Exception {
		Intro_Activity intro = (Intro_Activity) launch();
		intro.mOnSkipIntroClick(null);
		assertEquals(Main_Activity.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		// Eight seconds passes the 7000 ms delay, so a second start would appear here if skipping
		// had left the timed one pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertNull(shadowOf(intro).getNextStartedActivity());

		Intro_Activity backed = (Intro_Activity) launch();
		backed.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertTrue(backed.isFinishing());
		assertNull(shadowOf(backed).getNextStartedActivity());
	}

	/**
	 * Maps an image's drawable back to its film number 0 to 3, and fails the test for any other
	 * drawable.
	 */
	private static int filmIndex(ImageView view) {
		int[] films = {R.drawable.film1, R.drawable.film2, R.drawable.film3, R.drawable.film4};
		int id = shadowOf(view.getDrawable()).getCreatedFromResId();
		for (int i = 0; i < films.length; i++) {
			if (films[i] == id) return i;
		}
		throw new AssertionError("not a film: " + id);
	}
}
