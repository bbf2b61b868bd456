/*
 * Runs a timed interval workout. The user fills five setting fields (type, repetitions, work time,
 * short rest, long rest) through list dialogs. The fields are loaded from config through m_clsUtil
 * and saved back to it. Starting checks the fields and builds a flat schedule of ListItem steps in
 * m_arTItem. It then starts a one-second Timer whose task posts Update to the main-thread handler.
 * Update moves m_nStep and m_timer_sec through the schedule: it drives the labels, beeps, video
 * and looping music, switches the video at each new set, and resets when the list runs out.
 * Full-screen playback goes to FocusExerciseFull_Activity and returns through onActivityResult;
 * while m_bFullScreenMode is set, text is mirrored there through its static setters.
 */
package com.calrorix.cpa_trainer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FocusExercise_Activity extends Activity  {

	/**
	 * Request code for the full-screen screen; onActivityResult also expects the same value as the
	 * result code.
	 */
	static final int UIRETURN_FULLVIDEO = 1;
	
	LinearLayout m_resetbtn_layout, m_startbtn_layout, m_VideoLayout, m_TypeContents;
	TextView 	m_lbTType, m_lbTSet, m_lbTTime, m_lbTTextTime, m_lbTText, m_lbRest, m_lbTypeText, m_lbTypeTitle;
	Button 		m_btnPause;
	EditText[]  m_edSetMenu;

	/**
	 * File names indexed [type][set]. Row 0 is used when field 0 reads exactly "TYPE 1", row 1
	 * otherwise. The column is the set index carried in ListItem.nPlayIndex, so the set count
	 * fixed in mOnStartClick must not exceed the four columns.
	 */
	String[][] m_PlayListFile;
	
	/**
	 * Read and advanced only inside the posted tick in Update; reset to 0 by vStartTimer and
	 * vResetTraining.
	 */
	int m_nStep;			//현재 진행 중인 운동 항목 index

	/**
	 * Seconds elapsed within the current step; the remaining time shown is the step's nTime minus
	 * this.
	 */
	int m_timer_sec = 0;
	/**
	 * Created on the UI thread, so runnables posted from the Timer thread run where views may be
	 * changed.
	 */
	private final Handler handler = new Handler();
	
	Timer m_timer; 			//일정한 시간에 Task 실행시키기위한 객체
	private TimerTask m_timeTask;
	
	/**
	 * While true, each posted tick does nothing, so neither the counter nor the step advances.
	 */
	boolean m_bPause = false;
	/**
	 * Set by setFullVideoView and cleared on return, on a set change and on reset.
	 */
	boolean m_bFullScreenMode = false;
	
	int m_nSetCnt;		//세트 운동 개수 4
	int m_nContinueCnt; //계속 운동 개수
	int m_nTrainingTime; //운동 시간(초)
	int m_nRestTime; 	//휴식 시간(초)
	int m_nHalfRestTime; 	//중간 휴식 시간(초)

	/**
	 * Built by vSetSelfTraining after vClearItemList, and indexed by m_nStep.
	 */
	ArrayList<ListItem> m_arTItem = null;
	
	private CustomMediaController2 mediaController;
	VideoView m_videoView;
	/**
	 * Shared playlist: playTypeVideo fills it, the media controllers receive it, and
	 * setFullVideoView sends it to the full-screen screen.
	 */
	ArrayList<Uri> m_lstPlay;
	ArrayList<Integer> m_lstPlayType;
	
	private ClsUtil m_clsUtil;
	
	/**
	 * Static so that the static playSound and pauseMovieSound can reach them. sound holds two
	 * SoundPool sample IDs: index 0 is the beep, index 1 the completion sound.
	 */
	private static int[] sound;
	private static SoundPool soundPool;
	private static MediaPlayer mPlayer;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.focusexercise_activity);
        
        m_clsUtil = new ClsUtil(this);
        
		m_videoView = findViewById(R.id.VideoViewPlayer);
		m_startbtn_layout = findViewById(R.id.startbtn_layout);
		m_resetbtn_layout = findViewById(R.id.resetbtn_layout);
		m_VideoLayout = findViewById(R.id.LayoutVideo);
		m_TypeContents = findViewById(R.id.LayoutTypeContents);
		
        m_btnPause = findViewById(R.id.pause_btn);
        m_lbTType = findViewById(R.id.lbTType);
        m_lbTSet = findViewById(R.id.lbTSet);
        m_lbTTime = findViewById(R.id.lbTTime);
        m_lbRest = findViewById(R.id.lbRestText);
        m_lbTText = findViewById(R.id.lbTimeText);
        m_lbTTextTime = findViewById(R.id.lbTimeText1);
        m_lbTypeText = findViewById(R.id.lbTypeText);
        m_lbTypeTitle = findViewById(R.id.lbTypeTitle);
		
        m_edSetMenu = new EditText[5];
        m_edSetMenu[0] = findViewById(R.id.edSetting0);
        m_edSetMenu[1] = findViewById(R.id.edSetting1);
        m_edSetMenu[2] = findViewById(R.id.edSetting2);
        m_edSetMenu[3] = findViewById(R.id.edSetting3);
        m_edSetMenu[4] = findViewById(R.id.edSetting4);
        
        // Only the type field is disabled; its value comes from the vSetType dialog or from
        // config.
        m_edSetMenu[0].setEnabled(false);		//동일 운동 종류
        
        m_nStep = 0;
		m_timer_sec = 0;
		m_bFullScreenMode = false;

        vClearItemList();
        
		// Creates the playlist lists that playTypeVideo later clears, so it must run before any
		// video is played.
		InitVideoViewControl();
		
		// A maximum of one stream means at most one effect sound plays at a time.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		
		sound = new int[2];
		sound[0] = soundPool.load(this, R.raw.beep, 1);
		sound[1] = soundPool.load(this, R.raw.complete, 1);

		//비디오 파일 명 저장
		m_PlayListFile = new String[2][4];
        m_PlayListFile[0][0] = "F_1_1.mp4";
        m_PlayListFile[0][1] = "F_1_2.mp4";
        m_PlayListFile[0][2] = "F_1_3.mp4";
        m_PlayListFile[0][3] = "F_1_4.mp4";

        m_PlayListFile[1][0] = "F_2_1.mp4";
        m_PlayListFile[1][1] = "F_2_2.mp4";
        m_PlayListFile[1][2] = "F_2_3.mp4";
        m_PlayListFile[1][3] = "F_2_4.mp4";

		// Runs after the file table exists; it also calls showTypeContents, which reads field 0.
		loadSettingValue();
		
		// Hardware volume keys then adjust the music stream, the same stream the SoundPool uses.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }

	@Override
	protected void onStop() {
		super.onStop();
		
		// Saving on stop keeps dialog choices even when no workout was started.
		saveSettingValue();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	    // m_timeTask is non-null only after vStartTimer, so this cancels a running schedule, and
	    // no tick is posted after destroy.
	    if (m_timeTask != null) {
	        m_timeTask.cancel();
	        m_timeTask = null;
	        m_timer.cancel();
        }
	    
		soundPool.release();
	    
		if(mPlayer != null) {
			
			mPlayer.release();
		}
	}
	
    /**
     * Stored values fill the fields; the defaults when nothing is stored are TYPE 1, 4
     * repetitions, 20 s work, 10 s rest and 60 s long rest.
     */
    private void loadSettingValue() {
    	
    	//운동 타입 TYPE 1, TYPE 2
    	m_edSetMenu[0].setText(m_clsUtil.sGetStringConfig("SET_TYPE", "TYPE 1"));
    	
    	//세트 운동 개수
    	m_edSetMenu[1].setText(m_clsUtil.sGetStringConfig("SET_COUNT", "4"));

    	//훈련 시간 value 운동 시간(초)
    	m_edSetMenu[2].setText(m_clsUtil.sGetStringConfig("TRAINING_TIME", "20"));

    	//훈련 시간 value 휴식 시간(초)
    	m_edSetMenu[3].setText(m_clsUtil.sGetStringConfig("REST_TIME", "10"));

    	//휴식 시간 value 중간 휴식 시간(초)
    	m_edSetMenu[4].setText(m_clsUtil.sGetStringConfig("HALF_REST_TIME", "60"));
    	
    	showTypeContents();
    	
    }

    private void saveSettingValue() {
    	
    	// Each field is written under its key; saveSettingItemValue skips empty fields.
    	saveSettingItemValue(0, "SET_TYPE");
    	saveSettingItemValue(1, "SET_COUNT");
    	saveSettingItemValue(2, "TRAINING_TIME");
    	saveSettingItemValue(3, "REST_TIME");
    	saveSettingItemValue(4, "HALF_REST_TIME");
    }
    
    /**
     * Switches between the video panel and the type description. INVISIBLE rather than GONE keeps
     * the hidden countdown labels' layout space.
     */
    private void showVideoLayout(boolean bShow) {
		if(bShow) {
			m_VideoLayout.setVisibility(View.VISIBLE);
			m_TypeContents.setVisibility(View.GONE);
			m_lbRest.setText("");
			m_lbRest.setVisibility(View.VISIBLE);
			m_lbTText.setVisibility(View.VISIBLE);
			m_lbTTextTime.setVisibility(View.VISIBLE);
		}
		else {
			m_VideoLayout.setVisibility(View.GONE);
			m_TypeContents.setVisibility(View.VISIBLE);
			m_lbRest.setVisibility(View.INVISIBLE);
			m_lbTText.setVisibility(View.INVISIBLE);
			m_lbTTextTime.setVisibility(View.INVISIBLE);
		}
    }
    
    private void showTypeContents() {
    	
    	showVideoLayout(false);
    	
		// Any text other than exactly "TYPE 1" counts as type 2; createMovieSound and
		// playTypeVideo apply the same test.
		if(m_edSetMenu[0].getText().toString().equals("TYPE 1")) {
			m_lbTypeTitle.setText("Type 1 운동 순서");
			m_lbTypeText.setText("1. 런지트위스트\n2. 싯스루리치\n3. 마운틴 클라이머 스탭\n4. 코브라 버피");
		}
		else {
			m_lbTypeTitle.setText("Type 2 운동 순서");
			m_lbTypeText.setText("1. 사이드 런지\n2. 코브라 푸쉬업\n3. 핸즈 업 스쿼트\n4. 얼터네이트 푸쉬업");
		}
    }

    private void saveSettingItemValue(int nMenu, String sKey)
    {
    	// An empty field is not written, so the value stored earlier stays in config.
    	if(!m_edSetMenu[nMenu].getText().toString().equals(""))
    		m_clsUtil.vWriteStringConfig(sKey, m_edSetMenu[nMenu].getText().toString());
    }
    
    /**
     * Each button opens a list dialog that writes the chosen entry into the field with the
     * matching index. Field 2 uses seclist60, field 3 seclist120 and field 4 seclist100.
     */
    public void OnClickBtnCombo(View v) {
    	
        switch(v.getId()) {

    	    case R.id.btnSetting0: 
    	    	vSetType(0, "운동 타입을 선택해 주세요.");
    	    	break;
    	    case R.id.btnSetting1: 
    	    	vSetSetCount(1, "동일 운동 반복 횟수를 선택해 주세요.");
    	    	break;
    	    case R.id.btnSetting2: 
    	    	vSetTime60(2, "동일 운동 시간(초)을 선택해 주세요.");
    	    	break;
    	    case R.id.btnSetting3:
    	    	vSetTime120(3, "동일 운동 간 휴식 시간(초)을 선택해 주세요.");
    	    	break;
    	    case R.id.btnSetting4: 
    	    	vSetTime100(4, "중간 휴식 시간(초)을 선택해 주세요.");
    	    	break;
             	
        }
    }

    /**
     * Picking an entry writes it into field nMode and refreshes the description; cancel leaves the
     * field unchanged.
     */
    private void vSetType( final int nMode, String sMsg) {
    	
		new AlertDialog.Builder( this, AlertDialog.THEME_HOLO_LIGHT )
                .setTitle( sMsg ) //다이얼로그 내용 표시
                .setItems( R.array.typelist, //아이템 리스트로 정의된 배열
                new DialogInterface.OnClickListener()
                {
                    public void onClick( DialogInterface dialog, int which ) {
                    	
    		            String[] sData = getResources().getStringArray(R.array.typelist) ;
    		            m_edSetMenu[nMode].setText(sData[which]);
                    	
    		            showTypeContents();
    	           }
                } 
        	) 
        	.setNegativeButton("취소", null ) //'취소' 버튼 정의 
        	.show(); //다이얼로그 출력
    	
	}

    /**
     * Same pattern as vSetType, but without a description refresh.
     */
    private void vSetSetCount( final int nMode, String sMsg) {
    	
		new AlertDialog.Builder( this, AlertDialog.THEME_HOLO_LIGHT )
                .setTitle( sMsg ) //다이얼로그 내용 표시
                .setItems( R.array.setlist, //아이템 리스트로 정의된 배열
                new DialogInterface.OnClickListener()
                {
                    public void onClick( DialogInterface dialog, int which ) {
                    	
    		            String[] sData = getResources().getStringArray(R.array.setlist) ;
    		            m_edSetMenu[nMode].setText(sData[which]);
                    	
    	           }
                } 
        	) 
        	.setNegativeButton("취소", null ) //'취소' 버튼 정의 
        	.show(); //다이얼로그 출력
    	
	}

    /**
     * The array is read again inside onClick, so the chosen index maps to the same resource
     * entries the dialog showed.
     */
    private void vSetTime60( final int nMode, String sMsg) {
    	
    	new AlertDialog.Builder( this, AlertDialog.THEME_HOLO_LIGHT )
    	.setTitle( sMsg ) //다이얼로그 내용 표시
    	.setItems( R.array.seclist60, //아이템 리스트로 정의된 배열
    			new DialogInterface.OnClickListener()
    			{
    		public void onClick( DialogInterface dialog, int which ) {
    			
    			String[] sData = getResources().getStringArray(R.array.seclist60) ;
    			m_edSetMenu[nMode].setText(sData[which]);
    			
    		}
    			} 
    	) 
    	.setNegativeButton("취소", null ) //'취소' 버튼 정의 
    	.show(); //다이얼로그 출력
    	
    }

    /**
     * Same dialog pattern, backed by seclist100 (used for the long-rest field).
     */
    private void vSetTime100( final int nMode, String sMsg) {
    	
    	new AlertDialog.Builder( this, AlertDialog.THEME_HOLO_LIGHT )
    	.setTitle( sMsg ) //다이얼로그 내용 표시
    	.setItems( R.array.seclist100, //아이템 리스트로 정의된 배열
    			new DialogInterface.OnClickListener()
    			{
    		public void onClick( DialogInterface dialog, int which ) {
    			
    			String[] sData = getResources().getStringArray(R.array.seclist100) ;
    			m_edSetMenu[nMode].setText(sData[which]);
    			
    		}
    			} 
    	) 
    	.setNegativeButton("취소", null ) //'취소' 버튼 정의 
    	.show(); //다이얼로그 출력
    	
    }
    

    /**
     * Same dialog pattern, backed by seclist120 (used for the short-rest field).
     */
    private void vSetTime120( final int nMode, String sMsg) {
    	
    	new AlertDialog.Builder( this, AlertDialog.THEME_HOLO_LIGHT )
    	.setTitle( sMsg ) //다이얼로그 내용 표시
    	.setItems( R.array.seclist120, //아이템 리스트로 정의된 배열
    			new DialogInterface.OnClickListener()
    			{
    		public void onClick( DialogInterface dialog, int which ) {
    			
    			String[] sData = getResources().getStringArray(R.array.seclist120) ;
    			m_edSetMenu[nMode].setText(sData[which]);
    			
    		}
    			} 
    	) 
    	.setNegativeButton("취소", null ) //'취소' 버튼 정의 
    	.show(); //다이얼로그 출력
    	
    }
    
    /**
     * Checks run in order: repetitions at least 1, then work, rest and long rest each at least 10
     * seconds. The first failure shows a message and returns before anything starts. After that,
     * the order matters: save, rebuild the schedule, start the timer, then start the set-0 video
     * and the music.
     */
    public void mOnStartClick(View v) {
    	
    	// Fixed set count; it matches the four video columns per type.
    	m_nSetCnt = 4;
    	
    	m_nContinueCnt = nGetSetMenuValue(1);
    	if(m_nContinueCnt < 1) {
    		
    		m_clsUtil.vShowMessage("집중 운동", "동일 운동 반복 횟수를 확인해 주세요.", "확인");
    		return;
    	}
    	
    	m_nTrainingTime = nGetSetMenuValue(2);
    	if(m_nTrainingTime < 10) {
    		
    		m_clsUtil.vShowMessage("집중 운동", "동일 운동 시간(초)을 확인해 주세요.", "확인");
    		return;
    	}
    	
    	m_nRestTime = nGetSetMenuValue(3);
    	if(m_nRestTime < 10) {
    		
    		m_clsUtil.vShowMessage("집중 운동", "동일 운동 간 휴식 시간(초)을 확인해 주세요.", "확인");
    		return;
    	}

    	m_nHalfRestTime = nGetSetMenuValue(4);
    	if(m_nHalfRestTime < 10) {
    		
    		m_clsUtil.vShowMessage("집중 운동", "중간 휴식 시간(초)을 확인해 주세요.", "확인");
    		return;
    	}
    	
    	saveSettingValue();
    	
        // Clearing first keeps a restart from appending to the previous schedule.
        vClearItemList();
        vSetSelfTraining();
		// The first tick is posted to the main handler, so it runs only after this click handler
		// returns, with the schedule already built.
		vStartTimer();
		
		playTypeVideo(0);					//비디오 운동 보여주기
		
		createMovieSound();					//배경음악
		
    }
    
    /**
     * For each set s and repetition c it adds a work step, then a short rest, or a long rest after
     * the last repetition. Example: 4 sets and 2 repetitions give work, rest, work, long rest per
     * set, 16 steps in all; in general 2 × sets × repetitions.
     */
    public void vSetSelfTraining() {

    	for(int s=0; s<m_nSetCnt; s++) {
    		
    		for(int c=0; c<m_nContinueCnt; c++) {


    			boolean bPlayChange = false;
    			// The first set's video is started by mOnStartClick, so only the first work step
    			// of each later set asks for a switch.
    			if((c == 0) && (s > 0))
    				bPlayChange = true;
    			
            	// nMode 0 is work, 1 a short rest and 2 a long rest; Update branches on these
            	// values. The last argument is the set index, later used as the video column.
            	ListItem ci = new ListItem(String.format("운동 ( %d/%d )", s+1, m_nSetCnt), 0, String.format("%d/%d Set", c+1, m_nContinueCnt), m_nTrainingTime, bPlayChange, s);
            	m_arTItem.add(ci);

            	// The last repetition of every set, including the final set, is followed by a long
            	// rest.
            	if(c >= (m_nContinueCnt-1)) {
            		
                	ListItem ci1 = new ListItem("중간 휴식", 2, String.format(" (운동 %d/%d)", s+1, m_nSetCnt), m_nHalfRestTime, false, s);
                	m_arTItem.add(ci1);
                	
            	}
            	else {

                	ListItem ci1 = new ListItem(String.format("휴식 ( %d/%d )", s+1, m_nSetCnt), 1, String.format("%d/%d Set", c+1, m_nContinueCnt), m_nRestTime, false, s);
                	m_arTItem.add(ci1);
    			
            	}

    		}
    	}
    }
    

    /**
     * An empty field yields 0, which the start checks reject. Non-numeric text makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int nGetSetMenuValue(int nMenu) {
    	
    	String sValue = m_edSetMenu[nMenu].getText().toString();
    	
    	int nValue = 0;
    	if(!sValue.equals(""))
    		nValue= Integer.parseInt(sValue);
    	
    	return nValue;
    }

    public void mOnPauseClick(View v) {

		vSetPause(!m_bPause);
    }
    
    public void mOnResetClick(View v) {

    	vResetTraining();

    }

    /**
     * Returns the screen to its pre-start state. vSetPause(false) first restarts the video and
     * music; stopTypeVideo and pauseMovieSound below pause them again. The labels are mirrored to
     * full screen before that screen is closed.
     */
    public void vResetTraining() {

    	vSetPause(false);
		
		m_timer_sec = 0;
		
		m_startbtn_layout.setVisibility(View.VISIBLE);
		m_resetbtn_layout.setVisibility(View.GONE);
		
		m_nStep = 0;
		
		m_lbTTime.setText("00:00");
		
        // A cancelled java.util.Timer cannot be rescheduled, so vStartTimer always creates a new
        // one.
        m_timeTask.cancel();
        m_timeTask = null;
        m_timer.cancel();
		
		m_lbTType.setText("-");
		m_lbTSet.setText("-/- Set");
		m_lbTTextTime.setText("00:00");
		m_lbTText.setText("운동(-/-) -/- Set");
		if(m_bFullScreenMode ) FocusExerciseFull_Activity.setSetText(m_lbTText.getText().toString());
		if(m_bFullScreenMode ) FocusExerciseFull_Activity.setTimeText(m_lbTTextTime.getText().toString());
        
        stopTypeVideo();
		
		if(m_bFullScreenMode ) {
			
			FocusExerciseFull_Activity.closeActivity();
			m_bFullScreenMode = false;
		}
		
		showTypeContents();
		
		pauseMovieSound();
    }
    
    public void mOnPrevClick(View v) {
    	// Leaving triggers onStop, which saves the settings, and later onDestroy, which cancels
    	// any timer.
    	finish();
    }

    protected void vStartTimer() { 
    	
        m_timeTask = new TimerTask() {
            // Update counts the second on the main thread after showing it, so the first tick
            // shows the full time. While paused the counter stays put, so the countdown freezes.
            public void run() {
            	
            	Update();
                
            } 
        };

        // Counters are reset before scheduling; the delay is 0 and the period is 1000 ms.
        m_timer_sec = 0;
        m_nStep = 0;
        m_timer = new Timer();
        m_timer.schedule(m_timeTask, 0, 1000);
        
		m_startbtn_layout.setVisibility(View.GONE);
		m_resetbtn_layout.setVisibility(View.VISIBLE);
        
    } 
 
    /**
     * Runs on the Timer thread and only posts the real work to the handler. Trace for a 20 s step:
     * ticks with counters 0 to 20 show 20 down to 0. Counter 21 gives -1, which advances the step,
     * sets the counter to 0 and then increments it to 1. The next step's first tick therefore
     * shows its length minus one.
     */
    protected void Update() {
 
    	Runnable updater = new Runnable() { 

            @Override 
            public void run() { 
                
                if(!m_bPause) {
                	
                	m_lbTType.setText(m_arTItem.get(m_nStep).sMode);
                	m_lbTSet.setText(m_arTItem.get(m_nStep).sSet);
                	
                	m_lbTText.setText(m_arTItem.get(m_nStep).sMode + " " + m_arTItem.get(m_nStep).sSet);
                	if(m_bFullScreenMode ) FocusExerciseFull_Activity.setSetText(m_lbTText.getText().toString());
                	
                	//남은 시간
                	int nTime = m_arTItem.get(m_nStep).nTime - m_timer_sec;
                	
                	//남은 시간 5초 미만: 0초면 완료음, 그 외 비프음
                	if(nTime < 5) {
                		if(nTime == 0)
                			playSound(1);
                		
                		else if(nTime > 0)
                			playSound(0);
                	}
                	
                	
                	if(nTime >= 0) {
                		
                		int minutes = nTime / 60;
                		int seconds = nTime % 60;
                		
                		m_lbTTime.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));

                		m_lbTTextTime.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                		
						// Rest steps pause the video and music again on every tick; work steps
						// call start on both every tick.
						if(m_arTItem.get(m_nStep).nMode == 1) {
							
							pauseMovieSound();
							
							if(m_bFullScreenMode ) FocusExerciseFull_Activity.setRestText(String.format("동일 운동간 휴식\n%02d", nTime));
							m_lbRest.setText(String.format("동일 운동간 휴식\n%02d", nTime));
	            	    	m_videoView.pause();
						}
						else if(m_arTItem.get(m_nStep).nMode == 2) {

							pauseMovieSound();
							
							if(m_bFullScreenMode ) FocusExerciseFull_Activity.setRestText( String.format("중간 휴식\n%02d", nTime));
							m_lbRest.setText( String.format("중간 휴식\n%02d", nTime));
	            	    	m_videoView.pause();
						}
						else {
							
							if(m_bFullScreenMode ) FocusExerciseFull_Activity.setRestText("");
							m_lbRest.setText("");
	                		
							m_videoView.start();
							playMovieSound();
							
						}

                		if(m_bFullScreenMode ) FocusExerciseFull_Activity.setTimeText(m_lbTTextTime.getText().toString());
                	}
                	else {

            			m_timer_sec = 0;
                		
                		m_nStep++;
                		// After the last step, the reset also cancels the timer, so no further
                		// ticks arrive.
                		if(m_arTItem.size() <= m_nStep) {

                			vResetTraining();
                		}
                		else if(m_arTItem.get(m_nStep).bPlayChange) {
                			
                			playTypeVideo(m_arTItem.get(m_nStep).nPlayIndex);			//비디오 파일 변경....
                			
                			//전체화면 모드 중이면 화면 닫기
                			if(m_bFullScreenMode ) {
                				
                				FocusExerciseFull_Activity.closeActivity();
                				m_bFullScreenMode = false;
                			}
                		}
            			
                	}
                	// Runs on transition ticks too; this is where the trace's counter of 1 comes
                	// from.
                	m_timer_sec++;
                
                } 
            } 
        }; 

        handler.post(updater); 

    } 	

    /**
     * Only sets the flag the tick checks. Resuming starts the video and music whatever the step
     * type, and during a rest the next tick pauses them again.
     */
    protected void vSetPause(boolean bPause) {
    	
    	m_bPause = bPause;
    	if(m_bPause) {
    		
    		m_videoView.pause();
    		m_btnPause.setText("Play");
    		pauseMovieSound();
    	}
    	else {
    		
    		m_videoView.start();
    		m_btnPause.setText("Pause");
    		playMovieSound();
    	}
    }
 
    /////////////////////////////////////////////////////////////////////
    class ListItem {  
    	/**
    	 * sMode and sSet are label texts, nMode is 0/1/2 for work/short rest/long rest, nTime is
    	 * the step length in seconds, and nPlayIndex is the set index used as the video column.
    	 */
    	String sMode;
    	int nMode;
    	String sSet;
    	int nTime;
    	boolean bPlayChange;
    	int nPlayIndex;
    	
    	ListItem(String mode, int nmode, String set, int time, boolean bplaychange, int playindex){  
    		sMode = mode;
    		nMode = nmode;
    		sSet = set;
    		nTime = time;
    		nPlayIndex = playindex;
    		bPlayChange = bplaychange;
    	}  
    } 

    /**
     * Created lazily on first use, then reused and emptied on each call.
     */
    private void vClearItemList() {
    	if (null == m_arTItem) {
    		m_arTItem = new ArrayList<ListItem>();
    	}
    	m_arTItem.clear();    	
    }
    
    /////////////////////////////효과음
    public static void playSound(int i)
    {
        // Arguments: left and right volume at full, priority 0, no loop, normal rate.
        soundPool.play(sound[i], 1, 1, 0, 0, 1);
    }
    
    /**
     * Any earlier player is released before creating the next one, so repeated starts do not keep
     * old players. The track follows the type field, and looping keeps it playing through the
     * session.
     */
    public void createMovieSound() {
    	
		if(mPlayer != null) {
			
			mPlayer.release();
		}
		
	   	 	if(m_edSetMenu[0].getText().toString().equals("TYPE 1")) {
	   	 		mPlayer = MediaPlayer.create(this, R.raw.type_01);
	   	 	}
	   	 	else {
	   	 		mPlayer = MediaPlayer.create(this, R.raw.type_02);
	   	 	}
		
		mPlayer.setLooping(true);
		mPlayer.start();
    }
    public void playMovieSound() {
    	
    	// Resumes the player created by createMovieSound.
    	mPlayer.start();
    }
	
    public static void pauseMovieSound() {
    	
	   	// Static so it can be called without an instance; it uses the static player.
	   	mPlayer.pause();
    }
    
    
    //비디오 플레이 동영상
    public void playTypeVideo(int nStep) {

    	// The list is rebuilt to hold exactly one file, so index 0 is its only valid index.
    	m_lstPlay.clear();
    	m_lstPlayType.clear();

    	if(m_edSetMenu[0].getText().toString().equals("TYPE 1")) {

    		// nStep here is the set index, 0 to 3, selecting the column.
    		m_lstPlay.add(ZipFileContentProvider.buildUri(m_PlayListFile[0][nStep]));		//재생파일 리스트 추가
    	}
    	else {

    		m_lstPlay.add(ZipFileContentProvider.buildUri(m_PlayListFile[1][nStep]));		//재생파일 리스트 추가
    	}
    	m_lstPlayType.add(1);
    	
		 // videoView 세팅
		 mediaController = new CustomMediaController2(
				 FocusExercise_Activity.this, m_videoView,
				 m_lstPlay, m_lstPlayType, 0, mZoomHandler, mIndexHandler, true, true);
		 // A new controller is built for each set, with the last flag true; the one from
		 // InitVideoViewControl passes false.
		 mediaController.setAnchorView(m_videoView);
		 m_videoView.setMediaController(mediaController);
         
		 // The first and only playlist entry is played, then the panel replaces the type
		 // description.
		 m_videoView.setVideoURI(m_lstPlay.get(0));
		 m_videoView.start();
		 
		 showVideoLayout(true);

    }
    
    //비디오 플레이 동영상 중지
    public void stopTypeVideo() {
    	
		 // Pausing rather than stopping keeps the view's current video and position.
		 m_videoView.pause();

		 showTypeContents();
    }
    
    
    /**
     * Installs an initial controller over the still-empty lists, so the view has a controller
     * before any workout starts.
     */
    private void InitVideoViewControl() {

       	// 비디오 재생 초기 설정
		if (null == m_lstPlay) {
			m_lstPlay = new  ArrayList<Uri>();				//동영상 파일 리스트
		}
		
		if (null == m_lstPlayType) {
			m_lstPlayType = new ArrayList<Integer>();
		}
       	
		 mediaController = new CustomMediaController2(
				 FocusExercise_Activity.this, m_videoView,
				 m_lstPlay, m_lstPlayType, 0, mZoomHandler, mIndexHandler, true, false);
		 mediaController.setAnchorView(m_videoView);
		 m_videoView.setMediaController(mediaController);

    }

	/**
	 * msg.what is passed on as the playlist index that the full-screen screen should play.
	 */
	Handler mZoomHandler = new Handler() {

		public void handleMessage(Message msg) {
			Log.d("CPA", "mZoomHandler in");
			setFullVideoView(msg.what);
		}

	};
    
	/**
	 * Handed to each controller as the index handler; it ignores every message.
	 */
	Handler mIndexHandler = new Handler() {

		public void handleMessage(Message msg) {
        }
    };
    
	/**
	 * Pauses the video and captures its position so the full-screen screen can continue from the
	 * same point. The flag is set after launching, so later ticks mirror their text to that
	 * screen.
	 */
	public void setFullVideoView(int index){

		m_videoView.pause();

   		int currentPosition = m_videoView.getCurrentPosition();
   		Intent intent = new Intent(this, FocusExerciseFull_Activity.class);

   		intent.putExtra("PLAY_POSITION", currentPosition);
   		intent.putExtra("PLAY_INDEX", index);
   		intent.putExtra("PLAY_PLAYLIST", m_lstPlay);
   		intent.putExtra("PLAY_PLAYLIST_TYPE", m_lstPlayType);
   		intent.putExtra("PLAY_SELECTED_PLAY", true);

   		startActivityForResult(intent, UIRETURN_FULLVIDEO); 

   		m_bFullScreenMode = true;	//전체화면으로 넘어간 상태
    	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch(requestCode){
		case UIRETURN_FULLVIDEO:
			// Both requestCode and resultCode are compared against UIRETURN_FULLVIDEO. Playback
			// starts before seeking to the position handed back from full screen.
			if(resultCode == UIRETURN_FULLVIDEO){
				m_bFullScreenMode = false;	//전체화면 중지

				int nSetProg = data.getIntExtra("PLAY_POSITION", 0);		//동영상 진행 위치를 전체화면에서 넘겨 준다.
				int nIndex = data.getIntExtra("PLAY_INDEX", 0);				//동영상 이용 파일 list중 위치

				// videoView 세팅
				mediaController = new CustomMediaController2(
						FocusExercise_Activity.this, m_videoView,
						m_lstPlay, m_lstPlayType, nIndex, mZoomHandler, mIndexHandler, true, true);

				mediaController.setAnchorView(m_videoView);
				m_videoView.setMediaController(mediaController);

				// nIndex comes back from the full-screen screen and must be a valid index into
				// m_lstPlay.
				m_videoView.setVideoURI(m_lstPlay.get(nIndex));										//동영상 전체에 대해 index로 작업

				// 비디오 재생
				m_videoView.start();

				// 비디오 진행 위치 세팅
				m_videoView.seekTo(nSetProg);
			}
			break;
		default:
			break;
		}
	}	
    
	
}
