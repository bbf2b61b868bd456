/*
 * A full-screen player for the motion study playlist follows the same flow as the focus player but
 * uses CustomMediaController and shows no labels. The Intent supplies the playlist, the types, the
 * start index and the offset. The controller reports index changes and exit requests through two
 * handlers. Leaving, by back press or the zoom handler, pauses playback and returns position and
 * index as the result so the caller can resume.
 */
package com.calrorix.cpa_trainer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.VideoView;

import java.util.ArrayList;

public class MotionStudyFull_Activity extends Activity {
	
	VideoView m_videoView;
	private CustomMediaController mediaController;
	ArrayList<Uri> m_lstPlay;
	ArrayList<Integer> m_lstPlayType;
	int m_playIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.motionstudyfull_activity);
		
		InitVideoViewControl();
		
	}
	
	@Override
	public void onBackPressed() {		
		setOrgVideoView(m_playIndex);
	}	
	
	private void InitVideoViewControl() {		
		m_videoView = findViewById(R.id.VideoViewPlayer);	
		Intent intent = getIntent();
		// PLAY_PLAYLIST must be present and must hold an entry at PLAY_INDEX; when absent, the
		// index and offset default to 0.
		m_lstPlay = (ArrayList<Uri>)intent.getSerializableExtra("PLAY_PLAYLIST");
		m_lstPlayType = (ArrayList<Integer>)intent.getSerializableExtra("PLAY_PLAYLIST_TYPE");
		int nSetProg = intent.getIntExtra("PLAY_POSITION", 0);
		m_playIndex = intent.getIntExtra("PLAY_INDEX", 0);
		boolean bSelplay = intent.getBooleanExtra("PLAY_SELECTED_PLAY", false);		
		mediaController = new CustomMediaController(this, m_videoView, m_lstPlay, m_lstPlayType, m_playIndex, 
				mZoomHandler, mIndexHandler, false, bSelplay);		
		mediaController.setAnchorView(m_videoView);
		m_videoView.setMediaController(mediaController);
		m_videoView.setVideoURI(m_lstPlay.get(m_playIndex));
		m_videoView.start();
		// The seek follows start: index 1 with position 8000 resumes the second URI at 8 seconds.
		m_videoView.seekTo(nSetProg);
		
	}
	Handler mZoomHandler = new Handler() {
		public void handleMessage(Message msg) {				
			// msg.what becomes the index returned to the caller, so an exit request can name an
			// item other than m_playIndex.
			setOrgVideoView(msg.what);
		}
	};
	Handler mIndexHandler = new Handler() {
		public void handleMessage(Message msg) {				
			// Tracks controller changes so that back press reports the item currently shown.
			m_playIndex = msg.what;
		}
	};
	public void setOrgVideoView(int index)
	{
		
		m_videoView.pause();
		int currentPosition = m_videoView.getCurrentPosition(); 
		
		Intent intent = new Intent();
		intent.putExtra("PLAY_POSITION", currentPosition);
		intent.putExtra("PLAY_INDEX", index);
		
		// The caller checks for UIRETURN_FULLVIDEO (1, Activity.RESULT_FIRST_USER), not RESULT_OK.
		setResult(MotionStudy_Activity.UIRETURN_FULLVIDEO, intent);
		finish();
		
	}
	
	

}
