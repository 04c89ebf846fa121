/*
 * A blank view that always measures as tall as the status bar, taking the height from ScreenUtils,
 * and can paint itself as a light status-bar backdrop.
 */
package com.dalbevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.zenvaro.dalbevel.R;
import com.zenvaro.utils.ScreenUtils;
import com.zenvaro.utils.WindowUtils;

public class StatusBarView extends View {

    private int statusBarHeight;

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        statusBarHeight = ScreenUtils.getStatusBarHeight(context);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StatusBarView);
            // lightStatusBar defaults to true. When it is set, the background is white where
            // WindowUtils reports light status bars as supported and grey otherwise; with no
            // attributes, no background is set.
            boolean isLightStatusBar = ta.getBoolean(R.styleable.StatusBarView_lightStatusBar, true);
            ta.recycle();
            if (isLightStatusBar) {
                setBackgroundColor(WindowUtils.isLightStatusBarSupported() ? 0xffffffff : 0xffbdbdbd);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width from super is kept; only the height is replaced, whatever the parent's height
        // spec.
        setMeasuredDimension(getMeasuredWidth(), statusBarHeight);
    }
}
