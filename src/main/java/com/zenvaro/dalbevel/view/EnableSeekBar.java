/*
 * SeekBar that reports every touch as handled while disabled, so nothing reaches the stock
 * handler; enabled bars behave as a plain SeekBar.
 */
package com.zenvaro.dalbevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class EnableSeekBar extends SeekBar{

	public EnableSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EnableSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EnableSeekBar(Context context) {
		super(context);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consume touches while disabled so the thumb cannot be dragged
		if(!this.isEnabled()) return true;
		// The enabled path returns whatever SeekBar's own handler decides.
		return super.onTouchEvent(event);
	}
}
