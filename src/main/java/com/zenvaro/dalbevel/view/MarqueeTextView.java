package com.zenvaro.dalbevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Marquee text scrolls only while focused, so this view always reports focus.
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;  // always report focus so the marquee keeps scrolling
    }
}
