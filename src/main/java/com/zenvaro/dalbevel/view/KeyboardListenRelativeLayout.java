/*
 * Relative layout that reports the soft keyboard state by watching its own bottom edge across
 * layouts. The largest bottom seen counts as the full height. A changed layout with a smaller
 * bottom reports showing, and a later changed layout back at full height reports hiding.
 */
package com.zenvaro.dalbevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenRelativeLayout extends RelativeLayout {
	private int fullHeight;
	private boolean laidOut = false;
	private boolean keyboardShown = false;
	private OnKeyboardStateChangedListener keyboardListener;
	private boolean pendingKeyboardEvent = false;

    public interface OnKeyboardStateChangedListener {
		int KEYBOARD_HIDEN = -1;
		int KEYBOARD_HIDING = -2;
		int KEYBOARD_SHOWING = -3;
		void onKeyboardStateChanged(int state);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener l) {
		keyboardListener = l;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The first layout fixes fullHeight and reports hidden, e.g. bottom 1920.
		if (!this.laidOut) {
			this.laidOut = true;
			this.fullHeight = b;
			if (this.keyboardListener != null) {
				this.keyboardListener.onKeyboardStateChanged(OnKeyboardStateChangedListener.KEYBOARD_HIDEN);
			}
		} else {
			this.fullHeight = this.fullHeight < b ? b : this.fullHeight;
		}

		// e.g. the bottom shrinking to 1100 reports showing, and a return to 1920 then reports
		// hiding once, since keyboardShown is cleared.
		if (changed && this.laidOut && this.fullHeight > b) {
			this.keyboardShown = true;
			if (this.keyboardListener != null) {
				this.keyboardListener.onKeyboardStateChanged(OnKeyboardStateChangedListener.KEYBOARD_SHOWING);
			}
		}

		if (changed && this.laidOut && this.keyboardShown && this.fullHeight == b) {
			this.keyboardShown = false;
			if (this.keyboardListener != null) {
				this.keyboardListener.onKeyboardStateChanged(OnKeyboardStateChangedListener.KEYBOARD_HIDING);
			}
		}

	}
}
