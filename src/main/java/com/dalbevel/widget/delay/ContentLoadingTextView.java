/*
 * A text view that appears only after a 400 ms delay and, once visible, stays up at least 400 ms,
 * so brief loading messages never flicker. show and hide post delayedShow or delayedHide and
 * coordinate through startTime, postedShow, postedHide and dismissed. setLoading can reset that
 * state first for an immediate change.
 */
package com.dalbevel.widget.delay;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ContentLoadingTextView extends AppCompatTextView {
    public ContentLoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    private int minShowTime = 400;
    private int showDelay = 400;

    /**
     * Set when delayedShow actually makes the view visible; -1 means it has not been visible since
     * the last reset or show.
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
            // A hide that ran after this was posted sets dismissed, so the text stays hidden.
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
        // Example: a view shown at t=2000 and hidden at t=2100 gives diff 100, so hiding is
        // deferred 300 ms. A startTime of -1 means it never appeared, so it hides immediately.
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
            // After resetState, startTime is -1, so an immediate hide goes GONE without waiting;
            // an immediate show still waits the 400 ms delay.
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
        removePendingCallbacks();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any pending delayed show or hide is discarded once the view leaves its window.
        removePendingCallbacks();
    }
}
