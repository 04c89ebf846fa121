/*
 * Detects the soft keyboard opening and closing and tells registered callbacks. On each global
 * layout pass it compares a view's root height with the height of the visible window frame. The
 * constructor registers the watcher with the view tree observer, so listeners get events as soon
 * as they are added. The keyboardShown flag keeps the last reported state, so each change is
 * reported once. In non-fullscreen activities, the status bar height read at construction is
 * subtracted from reported heights.
 */
package com.zenvaro.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final List<KeyboardCallback> listeners = new LinkedList<>();

    private final View targetView;
    private boolean keyboardShown;
    /**
     * Stays -1 when getIdentifier finds no platform status_bar_height dimen.
     */
    private int statusBarHeight = -1;

    public SoftKeyboardWatcher(View targetView) {
        this(targetView, false);
    }

    public SoftKeyboardWatcher(View targetView, boolean shown) {

        this.targetView = targetView;
        // Passing true means the first change this watcher can report is a hide.
        this.keyboardShown = shown;

        targetView.getViewTreeObserver()
                .addOnGlobalLayoutListener(this);

        final Resources resources = targetView.getContext()
                .getResources();

        int statusBarResourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if(statusBarResourceId > 0) {
            statusBarHeight = targetView.getContext().getResources().getDimensionPixelSize(statusBarResourceId);
        }
    }


    private void notifyKeyboardHidden() {

        // Null entries are skipped. A callback must not add or remove listeners during this loop,
        // or the LinkedList iterator throws ConcurrentModificationException.
        for (KeyboardCallback listener : this.listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    private void notifyKeyboardShown(int softKeyboardHeight) {

        for (KeyboardCallback listener : this.listeners) {
            if (listener != null) {
                listener.onKeyboardShown(softKeyboardHeight);
            }
        }
    }

    public void addListener(KeyboardCallback listener) {

        this.listeners.add(listener);
    }

    public boolean isActivityFullscreen(Activity activity) {

        final int activityFlags = activity.getWindow()
                .getAttributes().flags;

        return (activityFlags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public void removeListener(KeyboardCallback listener) {

        this.listeners.remove(listener);
    }

    @Override
    public void onGlobalLayout() {

        final Rect rect = new Rect();

        this.targetView.getWindowVisibleDisplayFrame(rect);

        // Example: a root view 2000 px tall with a visible frame 1100 px tall gives a difference
        // of 900. That is above 2000/4 = 500, so the keyboard counts as shown.
        final int heightDiff = this.targetView.getRootView()
                .getHeight() - (rect.bottom - rect.top);

        if(!this.keyboardShown && (heightDiff > this.targetView.getRootView().getHeight() / 4)) {

            this.keyboardShown = true;

            // In a non-fullscreen activity the visible frame also excludes the status bar, so its
            // height is taken off: 900 minus a 63 px status bar reports 837.
            if(this.targetView.getContext() instanceof Activity && !isActivityFullscreen((Activity) this.targetView.getContext())) {
                this.notifyKeyboardShown(heightDiff - statusBarHeight);
            }else {
                this.notifyKeyboardShown(heightDiff);
            }

        }
        else if(this.keyboardShown && (heightDiff < this.targetView.getRootView().getHeight() / 4)) {

            this.keyboardShown = false;
            this.notifyKeyboardHidden();
        }
    }

    public interface KeyboardCallback {

        void onKeyboardHidden();

        void onKeyboardShown(int keyboardSize);
    }
}
