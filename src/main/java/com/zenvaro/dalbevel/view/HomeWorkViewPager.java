/*
 * ViewPager that computes a pixel value at construction and, on page index 1, lets through a touch
 * whose Y is exactly 1.0 without intercepting it.
 */
package com.zenvaro.dalbevel.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;

public class HomeWorkViewPager extends ViewPager {
    private int childVPHeight = 0;
    public HomeWorkViewPager(Context context) {
        super(context);
        init(context);
    }


    public HomeWorkViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Display width times density, rounded by adding 0.5 before the int cast; for example 1080
        // times 3 gives 3240.5, which becomes 3240.
        childVPHeight = (int) (wm.getDefaultDisplay().getWidth() * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves this event to the child views; every other event goes to the
        // normal swipe interception.
        if (this.getCurrentItem() == 1 && ev.getY() == 1.0) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
