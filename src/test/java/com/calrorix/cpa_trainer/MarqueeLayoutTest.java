/*
 * Checks the marquee's slide by sampling its X translation at set times.
 */
package com.calrorix.cpa_trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarqueeLayoutTest {

	@Test
	public void slidesFromOneWidthRightToOneWidthLeftAndRepeats() {
		MarqueeLayout marquee = new MarqueeLayout(RuntimeEnvironment.getApplication());
		marquee.setDuration(1000);
		marquee.startAnimation();
		Animation slide = marquee.getAnimation();
		// A 100-pixel view in a 300-pixel parent slides from +100 to −100, so at 500 ms, half of
		// the 1000 ms duration, it sits at 0.
		slide.initialize(100, 20, 300, 20);
		slide.setStartTime(0);

		float[] at = {0, 500, 1000, 1500};
		float[] x = {100, 0, -100, 100};
		for (int i = 0; i < at.length; i++) {
			Transformation t = new Transformation();
			// The call at 1000 ms ends a pass and, since the slide repeats, resets its start time,
			// so the call at 1500 ms begins a new pass at +100.
			slide.getTransformation((long) at[i], t);
			float[] m = new float[9];
			t.getMatrix().getValues(m);
			assertEquals(x[i], m[2], 0.01f);
		}
		assertFalse(slide.hasEnded());
	}
}
