/*
 * Spins a view about its own centre with a RotateAnimation. expand turns it from 0 to 180 degrees
 * and collapse from 180 back to 0, each over 300 ms. The final angle is kept after the animation
 * ends.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.view.View;
import android.view.animation.RotateAnimation;


public class ViewRotator {
    public static void expand(View view) {
        rotate(view, 0, 180, 300, true);
    }

    public static void collapse(View view) {
        rotate(view, 180, 0, 300, true);
    }

    public static void rotate(View view, float start, float end, int duration, boolean reserve) {
        if(view == null){
            return;
        }
        // The pivot comes from the current size; before layout the width and height are 0, which
        // puts the pivot at the top-left corner.
        float centerX = (view.getWidth()) / 2.0f;
        float centerY = (view.getHeight()) / 2.0f;

        RotateAnimation rotate = new RotateAnimation(start, end, centerX, centerY);
        rotate.setDuration(duration);
        // With reserve true the view keeps its end angle instead of snapping back.
        rotate.setFillAfter(reserve);
        view.startAnimation(rotate);
    }
}
