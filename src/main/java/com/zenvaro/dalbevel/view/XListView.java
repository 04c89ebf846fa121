/*
 * Adds a text header and footer to a ListView and turns its touch and scroll events into calls on
 * one XListViewListener. The refreshing and loadingMore flags block repeat calls until the owner
 * calls stopRefresh or stopLoadMore, so the owner must call them when its load finishes.
 */
package com.zenvaro.dalbevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down at its top and loads more from its footer (a tap, or
 * scrolling to the end). Each is on only while enabled; stopRefresh / stopLoadMore end a load.
 */
public class XListView extends ListView {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    private XListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * While empty, the header shows only its release prompt with no last-update time.
     */
    private String refreshTime = "";
    private float downY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp in pixels, about 24px at density 2; the header's top padding is also the drag
        // distance needed to show the header.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, pad, 0, pad);
        header.setVisibility(GONE);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, pad, 0, pad);
        footer.setText("查看更多");
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Passing false makes the header and footer unselectable as list rows; the footer's own
        // click listener still gets taps.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // totalItemCount counts the header and footer, so more than 2 means the adapter
                // has at least one row. This runs on every scroll callback while the end is
                // visible, and startLoadMore's loadingMore check keeps it to one call.
                if (total > 2 && first + visible >= total) {
                    startLoadMore();
                }
            }
        });
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // When disabled the footer is hidden, and startLoadMore checks the same flag, so scrolling
        // to the end starts nothing either.
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        // The footer stays visible; only its text goes back to the idle label.
        loadingMore = false;
        footer.setText("查看更多");
    }

    private void startLoadMore() {
        // With no listener set nothing changes, so the footer keeps its idle text and loadingMore
        // stays false.
        if (pullLoadEnable && !loadingMore && listener != null) {
            loadingMore = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The header appears once the finger has moved more than the header's top padding
                // below the down point while the first row is visible, e.g. 30px down against 24px
                // padding.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && ev.getY() - downY > header.getPaddingTop()) {
                    header.setText(refreshTime.isEmpty() ? "松开刷新" : "松开刷新 上次更新: " + refreshTime);
                    header.setVisibility(VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The header stays visible and shows the refreshing text until stopRefresh hides
                // it; the refreshing flag keeps a new pull from starting a second refresh
                // meanwhile.
                if (header.getVisibility() == VISIBLE && !refreshing && listener != null) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    listener.onRefresh();
                }
                break;
            default:
                break;
        }
        // The event still goes to ListView, so the list scrolls normally during a pull.
        return super.onTouchEvent(ev);
    }
}
