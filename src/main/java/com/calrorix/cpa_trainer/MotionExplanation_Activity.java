/*
 * Shows a bundled HTML explanation page from the app assets in a WebView with JavaScript and zoom
 * controls enabled. Links open inside the same WebView, and the previous button closes the screen.
 */
package com.calrorix.cpa_trainer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MotionExplanation_Activity extends Activity {
	WebView m_Web;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.motionexplanation_activity);
		
		
       m_Web = findViewById(R.id.web);
       m_Web.setWebViewClient(new MyWebClient());
       WebSettings set = m_Web.getSettings();
       set.setJavaScriptEnabled(true);
       set.setBuiltInZoomControls(true);
       m_Web.loadUrl("file:///android_asset/bct_exp.html");		
       
	}
	public void mOnMenuClick(View v)
	{
	}	
	public void mOnPrevClick(View v)
	{
		finish();
	}
	
	class MyWebClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading here and returning true keeps link navigation inside this WebView instead of
			// handing it to another app.
			view.loadUrl(url);
			
			return true;
		}
		
	}
}
