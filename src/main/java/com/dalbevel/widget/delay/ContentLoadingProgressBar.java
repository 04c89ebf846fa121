/*
 * A circular progress bar that waits before appearing and, once visible, stays up for a minimum
 * time, so quick loads never flash it. show posts delayedShow after 400 ms. hide either hides at
 * once or posts delayedHide for the rest of the 400 ms. startTime, postedShow, postedHide and
 * dismissed carry the state between these calls.
 */
package com.dalbevel.widget.delay;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvaro.widget.CircularProgressBar;

public class ContentLoadingProgressBar extends CircularProgressBar {
    public ContentLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    private int minShowTime = 400;
    private int showDelay = 400;

    /**
     * The time the bar last became visible through delayedShow, or -1 while it has not been shown
     * since the last reset.
     */
    long startTime = -1;
    boolean postedHide = false;
    boolean postedShow = false;
    boolean dismissed = false;

    private final Runnable delayedHide = new Runnable() {
        @Override
        public void run() {
            postedHide = false;
            startTime = -1;
            setVisibility(GONE);
        }
    };

    private final Runnable delayedShow = new Runnable() {
        @Override
        public void run() {
            postedShow = false;
            // dismissed stops a show that was posted before a later hide.
            if (!dismissed) {
                startTime = System.currentTimeMillis();
                setVisibility(VISIBLE);
            }
        }
    };

    private void removePendingCallbacks() {
        removeCallbacks(delayedHide);
        removeCallbacks(delayedShow);
    }

    private void resetState() {
        removePendingCallbacks();
        startTime = -1;
        postedHide = false;
        postedShow = false;
        dismissed = false;
    }

    public synchronized void hide() {
        dismissed = true;
        removeCallbacks(delayedShow);
        postedShow = false;
        long diff = System.currentTimeMillis() - startTime;
        // Example: a bar shown at t=1000 and hidden at t=1150 gives diff 150, so delayedHide is
        // posted for 250 ms. A hide before the delayed show has run sees -1 and goes GONE at once.
        if (diff >= minShowTime || startTime == -1) {
            setVisibility(GONE);
        } else {
            if (!postedHide) {
                postDelayed(delayedHide, minShowTime - diff);
                postedHide = true;
            }
        }
    }

    public synchronized void show() {
        startTime = -1;
        dismissed = false;
        removeCallbacks(delayedHide);
        postedHide = false;
        if (!postedShow) {
            postDelayed(delayedShow, showDelay);
            postedShow = true;
        }
    }

    public void setLoading(boolean loadingVisible, boolean immediate) {
        if (immediate) {
            // resetState clears the timing, so with immediate a hide goes GONE at once, while a
            // show still waits the 400 ms delay.
            resetState();
        }

        if (loadingVisible) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pending show and hide posts are dropped whenever the view enters or leaves a window.
        removePendingCallbacks();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removePendingCallbacks();
    }
}
