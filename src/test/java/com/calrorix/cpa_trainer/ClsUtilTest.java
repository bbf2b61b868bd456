/*
 * Checks the SD-card helper against free space faked by Robolectric's StatFs shadow: enough space
 * passes, while too little fails and shows a dialog.
 */
package com.calrorix.cpa_trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class ClsUtilTest {

	@Test
	public void sdSpaceNeedsTwoHundredMegabytesFree() {
		ClsUtil util = new ClsUtil(Robolectric.setupActivity(Activity.class));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String sd = Environment.getExternalStorageDirectory().getPath() + "/sd";

		// Stats are keyed by path, so they are registered for exactly the path getSDCardPath
		// returns. 60,000 available blocks of the shadow's 4096 bytes, about 246 MB, must pass.
		ShadowStatFs.registerStats(sd, 100_000, 60_000, 60_000);
		assertEquals(sd, util.getSDCardPath());
		assertTrue(util.checkSDSpace());

		// Registering again replaces the stats, and 10,000 blocks, about 41 MB, must fail.
		ShadowStatFs.registerStats(sd, 100_000, 10_000, 10_000);
		assertFalse(util.checkSDSpace());
		assertEquals("SD Card 공간을 확보 하세요",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
