package com.zenvaro.dalbevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class SpinView extends ImageView {
    public SpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startSpin();
    }

    private void startSpin() {
        // RELATIVE_TO_SELF with 0.5F pivots rotates the view around its own center.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setStartOffset(-1L);
        rotateAnimation.setDuration(1500L);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        // An INFINITE repeat count keeps the linear 1500 ms turn going forever. It starts from the
        // constructor, so the view spins as soon as it is shown.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        startAnimation(rotateAnimation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
