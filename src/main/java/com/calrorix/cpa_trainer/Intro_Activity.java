/*
 * A splash screen shows four film images in a random rotation on a ViewFlipper and then opens
 * Main_Activity. Two delayed handler messages drive it: one flips once after 10 ms, and the other
 * calls vShowMain after 7000 ms. vShowMain can be reached by that timer or by the skip button. It
 * clears pending messages before launching so Main_Activity opens once, and back press clears them
 * and closes without opening it.
 */
package com.calrorix.cpa_trainer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Intro_Activity extends Activity {
 
    public int currentimageindex = 0;
    Timer timer;
    TimerTask task;
    
    int[] IMAGE_IDS  = {
            R.drawable.film1, R.drawable.film2,
            R.drawable.film3, R.drawable.film4,
    };

    ViewFlipper m_flipper;
    ImageView[] m_imgIntro;    
    boolean bMove = false;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_activity);
     
        bMove = false;
        
        vSetIntroImage();
        
        m_flipper = findViewById(R.id.viewFlipper);
        
        ImageView imgView = new ImageView(this); 
        
        // An extra empty ImageView is added to the flipper alongside the layout's own children.
        m_flipper.addView(imgView);
        m_flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_in));
        m_flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_out));
        
        // Flips come 3000 ms apart, after the first flip that mStartFlipHandler forces at 10 ms.
        m_flipper.setFlipInterval(3000);                     
        
        m_flipper.startFlipping();
        
        mStartFlipHandler.sendEmptyMessageDelayed(0, 10);           
        mShowMainHandler.sendEmptyMessageDelayed(0, 7000); 
        
    }
	Handler mStartFlipHandler = new Handler() {
        public void handleMessage(Message msg) {
                m_flipper.showNext();
        }
};   
Handler mShowMainHandler = new Handler() {
    public void handleMessage(Message msg) {
    		vShowMain();
    }
};    
    
    @Override
    public void onBackPressed() {				
    	// Without this, the pending 7000 ms message would still open Main_Activity after this
    	// screen closes.
    	mShowMainHandler.removeCallbacksAndMessages(null);
    	finish();
	}
    
	public void vSetIntroImage()
	{
		m_imgIntro = new ImageView[4];		
		m_imgIntro[0] = findViewById(R.id.imgfilm1);
		m_imgIntro[1] = findViewById(R.id.imgfilm2);
		m_imgIntro[2] = findViewById(R.id.imgfilm3);
		m_imgIntro[3] = findViewById(R.id.imgfilm4);
		
		Random mRand = new Random();
		// The start is random in 0..3; nPos0 = 2, for example, gives film3, film4, film1, film2
		// across the four views.
		int nPos0 = mRand.nextInt(4);
		// Fill the four images starting from a random one, wrapping around
		for (int i=0; i<4; i++) {							
			if (nPos0>3) { nPos0=0; } 
			m_imgIntro[i].setImageResource(IMAGE_IDS[nPos0]);								
			nPos0++;				
		}		
	}

	public void mOnSkipIntroClick(View v)
	{
		vShowMain();
	}
	 
	public void vShowMain()
	{		
		mShowMainHandler.removeCallbacksAndMessages(null);
		m_flipper.stopFlipping();
		Intent intent = new Intent(Intro_Activity.this, Main_Activity.class);
		startActivity(intent);		
		finish();
	}
	
}
