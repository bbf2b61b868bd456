/*
 * The main menu opens the motion study, focus exercise or motion explanation screens. On back
 * press it asks for confirmation before closing.
 */
package com.calrorix.cpa_trainer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Main_Activity extends Activity {

	DialogInterface.OnClickListener mCloseClick = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton){                        	  
        	// Only the positive button finishes the activity; the negative one just lets the
        	// dialog dismiss.
        	if (whichButton==DialogInterface.BUTTON_POSITIVE) {
        		finish();
        	}
        }
    };		
 		
	private ClsUtil m_clsUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);		
		m_clsUtil = new ClsUtil(this);
		
	}
	
	public void mOnMenu1Click(View v)
	{
		// Stores 10 under ZOOM_MODE through ClsUtil before MotionStudy_Activity starts, so the
		// value is reset on each entry from this menu.
		m_clsUtil.vWriteIntConfig("ZOOM_MODE", 10);
		Intent intent = new Intent(Main_Activity.this, MotionStudy_Activity.class);
		startActivity(intent);
	}	
	public void mOnMenu2Click(View v)
	{
		Intent intent = new Intent(Main_Activity.this, FocusExercise_Activity.class);
		startActivity(intent);
	}	
	public void mOnMenu3Click(View v)
	{		
		Intent intent = new Intent(Main_Activity.this, MotionExplanation_Activity.class);
		startActivity(intent);
	}	
	@Override
	public void onBackPressed() {		
		doClose();
	}
	
	private void doClose() {
		// Both buttons share mCloseClick, which tells them apart by the button code.
		new AlertDialog.Builder(this,  
        		AlertDialog.THEME_HOLO_LIGHT).setTitle("").setMessage("종료 하시겠습니까?").
        		setPositiveButton("확인", mCloseClick).setNegativeButton("취소" , mCloseClick).show();
	}
	
	
}
