/*
 * Checks that the main menu's three buttons each start their own screen, that ZOOM_MODE reads 10
 * afterwards, and that Back asks first and finishes only on the positive answer.
 */
package com.calrorix.cpa_trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void buttonsOpenTheirScreensAndBackAsksFirst() {
		Main_Activity menu = Robolectric.setupActivity(Main_Activity.class);
		// The buttons are taken by position as children of the content view's root layout, in the
		// same order as screens.
		ViewGroup buttons = (ViewGroup) menu.findViewById(android.R.id.content);
		buttons = (ViewGroup) buttons.getChildAt(0);
		Class<?>[] screens = {MotionStudy_Activity.class, FocusExercise_Activity.class,
				MotionExplanation_Activity.class};
		for (int i = 0; i < screens.length; i++) {
			assertTrue(buttons.getChildAt(i).performClick());
			assertEquals(screens[i].getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		// A missing ZOOM_MODE would give the default 0, so reading 10 shows that the menu stored
		// it.
		assertEquals(10, new ClsUtil(menu).iGetIntConfig("ZOOM_MODE", 0));

		menu.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// AlertDialog delivers button clicks through a Handler message, so the looper must be
		// idled before the outcome is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}
}
