/*
 * Shows a single plain view, filled with a drawable, as the entire screen, and turns it one full
 * revolution about its center each time it is tapped.
 */
package com.dalsato.story.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import com.dalsato.story.R;

public class DalsatoTestHa extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View v = new View(this);
        v.setBackgroundResource(R.mipmap.activity_home_mine_normal);

        setContentView(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationSet animationSet = new AnimationSet(true);
                // RELATIVE_TO_SELF with 0.5f puts the pivot at half the view's width and height,
                // which is its center; the rotation runs from 0 to 360 degrees, so it ends where
                // it started.
                RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(800);
                animationSet.addAnimation(rotateAnimation);
                // startAnimation replaces any animation that is still running, so a tap mid-spin
                // restarts the turn from 0 degrees.
                v.startAnimation(animationSet);
            }
        });
    }
}
