/*
 * Clarity pop-up menu that slides in and out with two resource animations and runs a small state
 * machine. playAnimation(1) starts the enter animation only from state 4 and moves to 1; when it
 * ends the state becomes 3. playAnimation(2) starts the exit animation only from state 3 and moves
 * to 2; when it ends the panel turns invisible and returns to 4. Requests made in any other state
 * are ignored, so an animation is never interrupted by the opposite one.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.tencent.mtt.video.internal.player.ui.floatelement.PopMenuScrollView;
import com.tencent.mtt.video.internal.resource.VideoResources;

import java.util.ArrayList;

public class ClarityPanel extends PopMenuScrollView implements android.view.animation.Animation.AnimationListener
{


    public ClarityPanel(Context context, ArrayList<String>  strings, ArrayList<Integer> integers, android.view.View.OnClickListener onClickListener, int vid)
    {
    	super(context,strings,integers,onClickListener,vid);
        // Starts in state 4, so the first call that can take effect is playAnimation(1).
        state = 4;
        enterAnimation = null;
        exitAnimation = null;
        buildItems();
    }
    private void buildItems()
    {
        enterAnimation = VideoResources.getAnimation("video_clarity_showing_enter_anim");
        // A repeat count of zero makes the enter animation play once, so onAnimationEnd fires once
        // per entry.
        enterAnimation.setRepeatCount(0);
        exitAnimation = VideoResources.getAnimation("video_clarity_showing_exit_anim");
    }


    @Override
	public void onAnimationEnd(Animation animation)
    {
        // Both animations report to this one listener, so the current state, not the animation
        // argument, decides which transition just finished.
        if(state == 2)
        {
            // The panel keeps its layout space.
            setVisibility(View.INVISIBLE);
            state = 4;
        } else
        if(state == 1)
            state = 3;
    }

    @Override
	public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
	public void onAnimationStart(Animation animation)
    {
    }

    /**
     * Argument 1 asks to enter and 2 asks to exit. For example, calling playAnimation(2) while the
     * state is 1 (still entering) is dropped.
     */
    public void playAnimation(int i)
    {
        if(i == 1)
        {
            if(state == 4)
            {
                Animation animation = enterAnimation;
                animation.setAnimationListener(this);
                state = 1;
                // Any running animation is cleared first so the new one starts from its beginning.
                clearAnimation();
                setAnimation(animation);
                startAnimation(animation);
            }
        } else
        if(i == 2 && state == 3)
        {
            Animation animation1 = exitAnimation;
            animation1.setAnimationListener(this);
            state = 2;
            clearAnimation();
            setAnimation(animation1);
            startAnimation(animation1);
        }
    }

    

    /**
     * 4 is hidden and idle, 1 is entering, 3 is shown, 2 is exiting.
     */
    private int state;
    private Animation enterAnimation;
    private Animation exitAnimation;

}
