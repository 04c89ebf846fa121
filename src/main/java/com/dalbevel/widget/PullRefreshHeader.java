/*
 * Draws a pull-to-refresh header for SmartRefreshLayout: an icon above a small status label on a
 * fixed light background. As the user drags and releases, the refresh layout calls onStateChanged,
 * which swaps the label and turns the icon to 0, 90 or 360 degrees, and starts an endless spin on
 * Refreshing. onFinish stops that spin, shows a success or failure label and asks the layout to
 * hold the header 500 ms before it closes.
 */
package com.dalbevel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenvaro.utils.ScreenUtils;
import com.zenvaro.dalbevel.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 自定义刷新header
 */
public class PullRefreshHeader extends LinearLayout implements RefreshHeader {
    private TextView statusText;
    private ImageView arrowView;
    /**
     * Spins one full turn about the icon's centre every 500 ms until stopRotation cancels it. It
     * is a transform separate from the view's rotation property that onStateChanged animates.
     */
    private Animation rotateAnimation;

    public PullRefreshHeader(Context context) {
        this(context, null);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#FFF3F6F9"));

        statusText = new TextView(context);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        statusText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        arrowView = new AppCompatImageView(context);
        arrowView.setImageResource(R.drawable.ic_refresh_logol);
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        // Children stack top to bottom: 20dp gap, 20dp icon, 10dp gap, label, 20dp gap. In this
        // vertical layout only each Space's height affects spacing.
        addView(new Space(context), ScreenUtils.dp2px(context, 20),
                ScreenUtils.dp2px(context, 20));
        addView(arrowView, ScreenUtils.dp2px(context, 20),
                ScreenUtils.dp2px(context, 20));
        addView(new Space(context), ScreenUtils.dp2px(context, 10),
                ScreenUtils.dp2px(context, 10));
        addView(statusText, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                .LayoutParams.WRAP_CONTENT);
        addView(new Space(context), ScreenUtils.dp2px(context, 20),
                ScreenUtils.dp2px(context, 20));
        setMinimumHeight(ScreenUtils.dp2px(context, 60));
    }

    private void startRotation() {
        arrowView.startAnimation(rotateAnimation);
    }

    private void stopRotation() {
        // Both calls are needed: cancel ends the running animation, and clearAnimation detaches it
        // so the icon redraws without the spin transform.
        rotateAnimation.cancel();
        arrowView.clearAnimation();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int refreshHeight, int maxDragHeight) {

    }

    @Override
    public void onInitialized(RefreshKernel layout, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout,
                 boolean success) {
        stopRotation();
        if (success) {
            statusText.setText("刷新完成");
        } else {
            statusText.setText("刷新失败");
        }
        // The refresh layout waits this many milliseconds before closing the header, which keeps
        // the result label readable for half a second.
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout,
                  RefreshState oldState, RefreshState newState) {
        // Other states, such as RefreshFinish, leave the label and icon untouched, so the text set
        // by onFinish stays until the next drag.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                statusText.setText("下拉刷新");
                // After a refresh the rotation property is still 360, so animating back to 0 turns
                // the icon a full circle backwards.
                arrowView.animate().rotation(0);
                break;
            case ReleaseToRefresh:
                statusText.setText("松开刷新");
                arrowView.animate().rotation(90);
                break;
            case Refreshing:
                statusText.setText("刷新中");
                // rotation(360) animates the view property, and startRotation lays the looping
                // spin on top until onFinish stops it.
                arrowView.animate().rotation(360);
                startRotation();
                break;
        }
    }
}
