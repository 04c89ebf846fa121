/*
 * ViewPager that sizes itself to the height of the current page and hands horizontal swipes to its
 * parent at the ends of its page range. onMeasure measures the current fragment's view with
 * unbounded height, so the adapter must be a FragmentPagerAdapter. onTouchEvent compares each
 * touch x with the x at ACTION_DOWN to decide whether the parent may intercept.
 */
package com.zenvaro.dalbevel.view;

import android.content.Context;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class InsideViewPager extends ViewPager{
    private static final String TAG = "com.zenvaro.dalbevel.view.InsideViewPager";

    float curX = 0;
    float downX = 0;

    public InsideViewPager(Context context) {
        super(context);
    }

    public InsideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 通过measuer()方法来开启onMessure方法，当执行完这个方法后，这个
     * View原有的宽高属性会变成刚才设置的宽高属性
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks the adapter for the current position's fragment; if it has no view yet, the height
        // stays 0.
        View subject = ((FragmentPagerAdapter) getAdapter()).getItem(getCurrentItem()).getView();
        int height = 0;
        if (subject != null) {
            subject.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = subject.getMeasuredHeight();
        }
        // EXACTLY pins the pager to the page's natural height, e.g. 640px of content gives a 640px
        // pager.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        curX = ev.getX();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = curX;
        }
        if (getCurrentItem() == 0) {        //第一页，如果继续向右滑动，交给Parent处理
            // downX <= curX means the finger moved right or not at all, e.g. down at 100 and now
            // at 180.
            if (downX <= curX) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (getCurrentItem() == getAdapter().getCount() - 1) {  //最后页，如果继续向左滑动，交给Parent处理
            if (downX >= curX) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {         //不是第一页，也不是最后一页，则向左、右滑动都不交给Parent处理，请求Parent不要拦截Child事件
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }
}
