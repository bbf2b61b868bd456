/*
 * Plays a playlist of video URIs full screen, starting at the item and millisecond offset passed
 * in the launching Intent, with a CustomMediaController2 driving playback. The controller gets two
 * handlers: one updates the current playlist index, and the other exits full screen. Back press
 * takes the same exit path, returning position and index as the activity result. Static view
 * fields and static setters let other code change the time, set and rest labels or pause playback
 * without this instance, so they work only after onCreate has assigned them.
 */
package com.calrorix.cpa_trainer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;

public class FocusExerciseFull_Activity extends Activity {
	
	static VideoView m_videoView;
	private CustomMediaController2 mediaController;
	ArrayList<Uri> m_lstPlay;
	ArrayList<Integer> m_lstPlayType;
	int m_playIndex;
	
	static Activity m_activity;	
	static TextView m_lbTText;
	static TextView m_lbTTextTime;
	static TextView m_lbRest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.focusexercisefull_activity);
		
		m_lbTText   = findViewById(R.id.lbTimeText);	
		m_lbTTextTime = findViewById(R.id.lbTimeText1);
		m_lbRest = findViewById(R.id.lbRestText);	
		
		// The rest label starts empty, which matches the playing state that setRestText uses.
		m_lbRest.setText("");
		
		m_activity = this;
		
		InitVideoViewControl();
		
	}
	
	@Override
	public void onBackPressed() {		
		setOrgVideoView(m_playIndex);
	}	
	
	private void InitVideoViewControl() {		
		m_videoView = findViewById(R.id.VideoViewPlayer);	
		Intent intent = getIntent();
		// PLAY_PLAYLIST must be present and must hold an entry at PLAY_INDEX, because get below
		// reads it without a check.
		m_lstPlay = (ArrayList<Uri>)intent.getSerializableExtra("PLAY_PLAYLIST");
		m_lstPlayType = (ArrayList<Integer>)intent.getSerializableExtra("PLAY_PLAYLIST_TYPE");
		int nSetProg = intent.getIntExtra("PLAY_POSITION", 0);
		m_playIndex = intent.getIntExtra("PLAY_INDEX", 0);
		boolean bSelplay = intent.getBooleanExtra("PLAY_SELECTED_PLAY", false);		
		mediaController = new CustomMediaController2(this, m_videoView, m_lstPlay, m_lstPlayType, m_playIndex, 
				mZoomHandler, mIndexHandler, false, bSelplay);		
		mediaController.setAnchorView(m_videoView);
		m_videoView.setMediaController(mediaController);
		m_videoView.setVideoURI(m_lstPlay.get(m_playIndex));
		m_videoView.start();
		// Seeking after start makes the item begin at the passed offset: PLAY_INDEX 2 with
		// PLAY_POSITION 15000 starts the third URI at 15 seconds, and missing extras give the
		// first item at 0.
		m_videoView.seekTo(nSetProg);
		
	}
	Handler mZoomHandler = new Handler() {
		public void handleMessage(Message msg) {				
			setOrgVideoView(msg.what);
		}
	};
	Handler mIndexHandler = new Handler() {
		public void handleMessage(Message msg) {				
			// Kept current so that back press returns the item now playing, not the one first
			// opened.
			m_playIndex = msg.what;
		}
	};
	public void setOrgVideoView(int index)
	{
		
		// Pausing first keeps the position from moving while it is read.
		m_videoView.pause();
		int currentPosition = m_videoView.getCurrentPosition(); 
		
		Intent intent = new Intent();
		intent.putExtra("PLAY_POSITION", currentPosition);
		intent.putExtra("PLAY_INDEX", index);
		
		// The caller checks for UIRETURN_FULLVIDEO (1, Activity.RESULT_FIRST_USER), not RESULT_OK.
		setResult(FocusExercise_Activity.UIRETURN_FULLVIDEO, intent);
		finish();
		
	}
	public static void setTimeText(String sTime)
	{
		m_lbTTextTime.setText(sTime);
	}	
	public static void setSetText(String sText)
	{
		m_lbTText.setText(sText);
	}	
	public static void setRestText(String sText)
	{ 
		// An empty string means rest is over and resumes the video; any other text pauses it and
		// is shown. sText must not be null.
		if (sText.equals("")){
			m_videoView.start();
		}
		else{
			m_videoView.pause();
		} 
		m_lbRest.setText(sText);
	}
	public static void closeActivity()
	{
		m_activity.finish();
	}	
}
