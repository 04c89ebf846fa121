/*
 * Scales the measured height of a frame by an expansion fraction animated between 0 and 1, and
 * reports each step, with a state, to an optional listener. animateTo cancels any running
 * animation and then either settles at once or starts a new animation. setExpansion stores the
 * fraction, updates the state and visibility, and requests layout so that onMeasure applies the
 * new height.
 */
package com.zenvaro.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Frame that shows its children at a fraction of their height, animating between collapsed (0)
 * and expanded (1). The listener hears every fraction with the state it belongs to.
 */
public class ExpandableLayout extends FrameLayout {
    public static final int COLLAPSED = 0;
    public static final int COLLAPSING = 1;
    public static final int EXPANDING = 2;
    public static final int EXPANDED = 3;

    private int duration = 300;
    private float expansion;
    private int state = COLLAPSED;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * A running expansion counts as expanded, so calling setExpanded(!isExpanded()) during an
     * animation reverses it.
     */
    public boolean isExpanded() {
        return state == EXPANDING || state == EXPANDED;
    }

    public void setExpanded(boolean expand) {
        if (expand) {
            expand();
        } else {
            collapse();
        }
    }

    public void expand() {
        animateTo(1f);
    }

    public void collapse() {
        animateTo(0f);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // With no distance to cover, the end state is applied at once; this path still notifies
        // the listener and sets visibility.
        if (expansion == target) {
            setExpansion(target, target == 0f ? COLLAPSED : EXPANDED);
            return;
        }
        final int moving = target == 0f ? COLLAPSING : EXPANDING;
        animator = ValueAnimator.ofFloat(expansion, target).setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            // Only the exact final value gets the end state; every earlier frame reports
            // COLLAPSING or EXPANDING.
            setExpansion(f, f == target ? (target == 0f ? COLLAPSED : EXPANDED) : moving);
        });
        // Set before start, so isExpanded is already correct before the first frame arrives.
        state = moving;
        animator.start();
    }

    private void setExpansion(float fraction, int newState) {
        expansion = fraction;
        state = newState;
        // A fully collapsed frame is GONE and takes no space; any other state makes it visible
        // again.
        setVisibility(newState == COLLAPSED ? View.GONE : View.VISIBLE);
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(fraction, newState);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // Children are measured at full height and the result is then scaled; 200px at an
        // expansion of 0.25 measures 50px.
        setMeasuredDimension(getMeasuredWidth(), Math.round(height * expansion));
    }

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }
}
