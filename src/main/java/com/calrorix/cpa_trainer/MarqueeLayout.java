/*
 * A FrameLayout scrolls its content horizontally in a loop. The translation runs from one own
 * width right to one own width left and restarts forever.
 */
package com.calrorix.cpa_trainer;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class MarqueeLayout extends FrameLayout {

    private Animation animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, -1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);

    public MarqueeLayout(Context context) {
        super(context);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(TranslateAnimation.RESTART);
    }

    /**
     * @param durationMillis Time for the full way
     */
    public void setDuration(int durationMillis){
        // Sets the time for one full crossing; 5000, for example, gives five seconds per pass.
        animation.setDuration(durationMillis);
    }

    public void startAnimation() {
        // Applies the shared animation that the constructor set to repeat.
        super.startAnimation(animation);
    }

}
