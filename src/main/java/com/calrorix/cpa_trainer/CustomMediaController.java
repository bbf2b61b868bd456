/*
 * Extends the platform MediaController so that one VideoView plays through a list of URIs. The
 * full constructor stores the list, the start index and two Handlers. It wires the prev/next
 * buttons and the VideoView's completion and prepared listeners, and creates zoom and replay
 * buttons that setAnchorView later places on the controller. Every index change goes through
 * m_iPlayindex, which is sent as the message's what value to the index handler so the host screen
 * can follow the current item. The zoom button sends the same value to the zoom handler.
 */
package com.calrorix.cpa_trainer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;

public class CustomMediaController extends MediaController {
	/**
	 * Public and shared by all listeners; it must lie within the list bounds whenever get() is
	 * called with it.
	 */
	public int m_iPlayindex=0;
	VideoView videoPlay;
	ArrayList<Uri> m_lstPlay;
	ArrayList<Integer> m_lstPlayType;
	Handler m_ZoomHandler;
	Handler m_IndexHandler;
	Button m_btnZoom;
	Button m_btnReplay ;
	boolean m_bReplay;
	boolean m_bSelectedPlay;
	
	Context _context;
	/**
	 * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
	 * creates the controller, and hide() runs after the current listener returns.
	 */
	Handler mHideHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        hide();    
	    }
	};
	public CustomMediaController(Context context, VideoView video, ArrayList<Uri> array, ArrayList<Integer> arrayType, int Position, Handler mZoomHandler, Handler mIndexHandler,  boolean bZoomIn, boolean bSelectedPlay) {
		// Passing false leaves out the fast-forward and rewind buttons.
		super(context, false);
		_context =context;
		videoPlay = video;
		m_lstPlay =array;
		m_lstPlayType = arrayType;
		m_iPlayindex =Position;
		
		m_ZoomHandler = mZoomHandler;
		m_IndexHandler = mIndexHandler;
		m_bSelectedPlay = bSelectedPlay;
		
		// Zoom 버튼
		m_btnZoom = new Button(_context);
		if (bZoomIn)m_btnZoom.setBackgroundResource(R.drawable.zoom_in_nr);
		else m_btnZoom.setBackgroundResource(R.drawable.zoom_out);
		
		// 반복재생
		m_bReplay =false;
		m_btnReplay = new Button(_context);
		if (m_bReplay)m_btnReplay.setBackgroundResource(R.drawable.replay);
		else m_btnReplay.setBackgroundResource(R.drawable.next);
			
			setPrevNextListeners(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Next wraps around, so with three items, index 2 becomes 3 and then 0. The
					// list must not be empty, since get(0) would throw.
					m_iPlayindex++;
					if (m_lstPlay.size() <= m_iPlayindex) m_iPlayindex =0;
					m_IndexHandler.sendEmptyMessage(m_iPlayindex);
					videoPlay.setVideoURI(m_lstPlay.get(m_iPlayindex));
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Previous stops at the first item instead of wrapping: index 0 becomes -1 and
					// is reset to 0.
					m_iPlayindex--;
					if (m_iPlayindex <0) m_iPlayindex =0;
					m_IndexHandler.sendEmptyMessage(m_iPlayindex);
					videoPlay.setVideoURI(m_lstPlay.get(m_iPlayindex));
				}
			});

			// 동영상이 끝나면 다음 동영상이 있는 경우 다음동영상 재생
			// 마지막 동영상 재생이 끝나면 자동정지 처리함
			video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {

					// Replay restarts the same video. Otherwise the player advances only when
					// m_bSelectedPlay is set and stops after the last item, leaving the index one
					// past the end. The next button then wraps it to 0.
					if (m_bReplay){
						videoPlay.start();
					}
					else{
						if(m_bSelectedPlay){
							m_iPlayindex++;
							if (m_lstPlay.size() > m_iPlayindex) {
								m_IndexHandler.sendEmptyMessage(m_iPlayindex);
								videoPlay.setVideoURI(m_lstPlay.get(m_iPlayindex));
								videoPlay.start();
							}
						}
						
					}
				}
			});

			video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Each time a newly set URI finishes preparing, the controller is hidden
					// through mHideHandler.
					mHideHandler.sendEmptyMessage(0);
				}
			});
	}

	public CustomMediaController(Context context) {
		super(context);
		_context =context;
	}

	public CustomMediaController(Context context, boolean useFastForward) {
		super(context, useFastForward);
		_context =context;
	}

	public CustomMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context =context;
	}

	@Override
	public void setAnchorView(View view) {
		// The zoom and replay buttons are created only by the full constructor, so this override
		// needs that constructor; the shorter ones leave the buttons null.
		super.setAnchorView(view);

		// Zoom 버튼
		m_btnZoom.setOnClickListener(
			new View.OnClickListener(){
				public void onClick(View v) {
					m_ZoomHandler.sendEmptyMessage(m_iPlayindex);
				}
			});
		//반복재생 처리
		m_btnReplay.setOnClickListener(
			new View.OnClickListener(){
				public void onClick(View v) {
					// Toggles replay and swaps the icon; the completion listener reads this flag,
					// so the change takes effect when the current video ends.
					m_bReplay =!m_bReplay;
					if (m_bReplay)m_btnReplay.setBackgroundResource(R.drawable.replay);
					else m_btnReplay.setBackgroundResource(R.drawable.next);
				}
			});

		int iMarginTop = intToDip(4);//앞에가 화면상에 띄우고싶은 dp 값임
		int iMarginRight = intToDip(2);
		int iMarginLeft = intToDip(2);
		int iW = intToDip(40);
		int iH = intToDip(40);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iW, iH);
		// Zoom sits at the top right and replay at the top left, each 40 by 40 dp, 4 dp from the
		// top and 2 dp from the side.
		params.gravity = Gravity.RIGHT | Gravity.TOP;
		params.topMargin = iMarginTop;
		params.rightMargin = iMarginRight;
		addView(m_btnZoom, params);


		params = new FrameLayout.LayoutParams(iW, iH);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.topMargin = iMarginTop;
		params.leftMargin =iMarginLeft;
		addView(m_btnReplay, params);
	}
	private int intToDip(int pixelsValue){
	    // Converts dp to pixels by screen density: 40 at density 2.0 gives 80, and the cast cuts
	    // off any fraction.
	    final float scale = _context.getResources().getDisplayMetrics().density;
	    int pixels = (int) (pixelsValue * scale);
	    return pixels;
	}
}
