/*
 * Checks that the explanation screen loads its page from the app's assets, that a link within the
 * page stays in the same WebView, and that the previous button closes the screen.
 */
package com.calrorix.cpa_trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MotionExplanationTest {

	@Test
	public void pageLoadsFromAssetsAndLinksStayInside() throws Exception {
		MotionExplanation_Activity page = Robolectric.setupActivity(MotionExplanation_Activity.class);
		ShadowWebView web = shadowOf(page.m_Web);
		assertEquals("file:///android_asset/bct_exp.html", web.getLastLoadedUrl());
		try (InputStream asset = page.getAssets().open("bct_exp.html")) {
			assertTrue(new String(asset.readAllBytes(), "UTF-8").contains("코브라 버피"));
		}

		String link = "file:///android_asset/bct_exp.html#m3";
		// Returning true means the client took the link over, and the last loaded URL shows that
		// it loaded the link itself.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.m_Web, link));
		assertEquals(link, web.getLastLoadedUrl());

		page.mOnPrevClick(null);
		assertTrue(page.isFinishing());
	}
}
