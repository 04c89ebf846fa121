// Stand-in for BannerViewPager: a ViewPager2 showing the adapter's pages that advances to the next
// page every interval (looping back to the first) until stopLoop().
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {
    private final ViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener pageClickListener;
    private int interval = 3000;
    /**
     * The scroll duration and indicator visibility are stored but never used: no indicator is
     * drawn and page changes keep ViewPager2's own scroll, unlike the library.
     */
    private int scrollDuration = 500;
    private int indicatorVisibility = VISIBLE;
    private boolean looping;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            // After the last page this moves back to page 0 through ViewPager2, where the
            // library's looping banner carries on seamlessly to the first page.
            if (count > 1) viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) { this(context, null); }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.pageClickListener = pageClickListener;
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() { return adapter; }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) { indicatorVisibility = visibility; return this; }

    public BannerViewPager<T> setScrollDuration(int duration) { scrollDuration = duration; return this; }

    public BannerViewPager<T> setInterval(int interval) { this.interval = interval; return this; }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        if (adapter != null) adapter.pageClickListener = listener;
        return this;
    }

    public void create(List<? extends T> data) {
        if (adapter == null) throw new NullPointerException("You must set adapter for BannerViewPager");
        viewPager.setAdapter(adapter);
        adapter.setData(data);
        startLoop();
    }

    public int getCurrentItem() { return viewPager.getCurrentItem(); }

    public void setCurrentItem(int item) { viewPager.setCurrentItem(item, false); }

    public void startLoop() {
        if (looping) return;
        looping = true;
        handler.postDelayed(advance, interval);
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(advance);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }
}
