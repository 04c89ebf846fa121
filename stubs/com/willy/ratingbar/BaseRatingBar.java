// Stand-in for SimpleRatingBar's BaseRatingBar: a row of five star views ("★" filled, "☆" empty);
// tapping star N sets the rating to N (never below the minimum) and tells the listener.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseRatingBar extends LinearLayout {
    private int numStars = 5;
    private float rating;
    private float minimumStars;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) { this(context, null); }

    /**
     * The attributes are passed only to LinearLayout, and the library's own rating-bar attributes
     * are never read, so XML cannot set the star count or rating here.
     */
    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        buildStars();
    }

    private void buildStars() {
        removeAllViews();
        for (int i = 1; i <= numStars; i++) {
            TextView star = new TextView(getContext());
            star.setGravity(Gravity.CENTER);
            star.setTextSize(24);
            star.setContentDescription("star " + i);
            final int value = i;
            star.setOnClickListener(v -> setRating(value, true));
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
    }

    private void refresh() {
        // Each star is either full or empty, so a rating of 2.5 fills three stars (indexes 0, 1
        // and 2 are below 2.5), where the library draws the third star partly filled.
        for (int i = 0; i < getChildCount(); i++) ((TextView) getChildAt(i)).setText(i < rating ? "★" : "☆");
    }

    public void setNumStars(int numStars) {
        this.numStars = Math.max(1, numStars);
        buildStars();
    }

    public int getNumStars() { return numStars; }

    public void setMinimumStars(float minimumStars) {
        this.minimumStars = Math.max(0, Math.min(minimumStars, numStars));
        if (rating < this.minimumStars) setRating(this.minimumStars);
    }

    public float getRating() { return rating; }

    public void setRating(float rating) { setRating(rating, false); }

    protected void setRating(float value, boolean fromUser) {
        rating = Math.max(minimumStars, Math.min(value, numStars));
        refresh();
        if (listener != null) listener.onRatingChange(this, rating, fromUser);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) { this.listener = listener; }

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }
}
