/*
 * Stacks the menu holder under the row's content in a FrameLayout and moves only the content's
 * translationX, uncovering the menu at the end edge. onSwipe takes the row's touch events, and
 * openMenu and closeMenu snap the content fully aside or back while keeping the open flag in step.
 */
package com.zenvaro.dalbevel.view.delslideListview;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One row of a SwipeMenuListView: the row's own view over its menu. Swiping left slides the view
 * aside to show the menu; let go past half the menu's width it stays open, else it closes.
 */
public class SwipeLayout extends FrameLayout {
    private final View contentView;
    private final SwipeItemHolder menuView;
    private float downX;
    private float downTranslation;
    private boolean open;

    public SwipeLayout(View contentView, SwipeItemHolder menuView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        // The menu is added first so it is drawn beneath; the content, added second, covers it
        // until shifted.
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeItemHolder getMenuView() {
        return menuView;
    }

    public boolean onSwipe(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downTranslation = contentView.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset counts from the translation at touch-down, so a drag on an open row
                // continues from there. With a 200px menu, an open row dragged right 120px sits at
                // -80, and the clamp keeps the value within -200..0.
                float x = downTranslation + event.getX() - downX;
                contentView.setTranslationX(Math.max(-menuView.getWidth(), Math.min(0, x)));
                break;
            case MotionEvent.ACTION_UP:
                // With a 200px menu, the content must be shifted more than 100px left on release
                // to snap open; exactly 100px closes.
                if (-contentView.getTranslationX() > menuView.getWidth() / 2f) {
                    openMenu();
                } else {
                    closeMenu();
                }
                break;
            default:
                break;
        }
        // Every action is reported as handled, including ones this switch ignores.
        return true;
    }

    public boolean isOpen() {
        return open;
    }

    public void openMenu() {
        open = true;
        contentView.setTranslationX(-menuView.getWidth());
    }

    public void closeMenu() {
        open = false;
        contentView.setTranslationX(0);
    }
}
