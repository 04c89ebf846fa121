/*
 * Overlays full-size loading, error, empty and offline pages, numbered 0 to 3 in showState, on top
 * of whatever content this frame holds. Each page is inflated from its stored layout resource the
 * first time it is needed, kept as a child, and inflated again only when a different resource is
 * requested. applyStateVisibility then shows the page that matches the mode and hides the rest, so
 * a mode such as 5 hides them all. The error page's retry button sends clicks through onClick to
 * the registered RetryListener.
 */
package com.dalbevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.http.exception.ApiException;

/**
 * 加载中，失败，错误页：公用布局
 */

public class StateFrameLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Each page view is null until it is first shown; after that it stays a child and only toggles
     * between VISIBLE and GONE.
     */
    private View loadingView, errorView, emptyView,offlineView;

    private int loadingLayoutRes = R.layout.state_frame_content;

    private int errorLayoutRes = R.layout.state_frame_error;

    private int emptyLayoutRes = R.layout.state_frame_empty;

    private int offlineLayoutRes;

    private Context context;

    private RetryListener retryListener;

    public StateFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Returns the view to keep for one state. A resource that differs from the last one removes
     * the old child and inflates a new one; a matching resource reuses the existing view and
     * inflates only if none exists yet. For example, two showEmpty calls with the same layout
     * return the same view.
     */
    private View inflateStateView(View stateView, int newLayoutRes, int lastLayoutRes) {
        if (newLayoutRes != lastLayoutRes) {
            if (stateView != null) {
                removeView(stateView);
            }
            // Inflating without a parent ignores the root's XML layout params, so MATCH_PARENT
            // params centred in the frame are supplied when the view is added.
            stateView = LayoutInflater.from(context).inflate(newLayoutRes, null, false);
            LayoutParams fl = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            fl.gravity = Gravity.CENTER;
            // Adding at the last index places the page above every existing child, so it covers
            // the content.
            addView(stateView, getChildCount(), fl);
        } else if (stateView == null) {
            stateView = LayoutInflater.from(context).inflate(newLayoutRes, null, false);
            LayoutParams fl = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            fl.gravity = Gravity.CENTER;
            addView(stateView, getChildCount(), fl);
        }
        return stateView;
    }

    private void applyStateVisibility(int stateMode) {
        if (loadingView != null)
            loadingView.setVisibility(stateMode == 0 ? View.VISIBLE : View.GONE);
        if (errorView != null) {
            errorView.setVisibility(stateMode == 1 ? View.VISIBLE : View.GONE);
            // setOnClickListener replaces any earlier listener, so repeated calls still leave a
            // single one on the retry button.
            View retry = errorView.findViewById(R.id.state_frame_retry);
            if(retry != null)
                retry.setOnClickListener(this);
        }

        if (emptyView != null)
            emptyView.setVisibility(stateMode == 2 ? View.VISIBLE : View.GONE);
        if (offlineView != null)
            offlineView.setVisibility(stateMode == 3 ? View.VISIBLE : View.GONE);
    }

    private View showState(int stateMode, int newLayoutId) {
        View targetView = null;
        switch (stateMode) {
            case 0:
                loadingView = inflateStateView(loadingView, newLayoutId, loadingLayoutRes);
                targetView = loadingView;
                // The resource is stored after the comparison, so the next call can tell whether
                // the layout changed.
                loadingLayoutRes = newLayoutId;
                break;
            case 1:
                errorView = inflateStateView(errorView, newLayoutId, errorLayoutRes);
                targetView = errorView;
                errorLayoutRes = newLayoutId;
                break;
            case 2:
                emptyView = inflateStateView(emptyView, newLayoutId, emptyLayoutRes);
                targetView = emptyView;
                emptyLayoutRes = newLayoutId;
                break;
            case 3:
                offlineView = inflateStateView(offlineView, newLayoutId, offlineLayoutRes);
                targetView = offlineView;
                offlineLayoutRes = newLayoutId;
                break;
        }
        applyStateVisibility(stateMode);
        //事件拦截
        if (targetView != null) {
            targetView.setOnClickListener(v -> {
            });
        }
        return targetView;
    }

    /**
     * 状态5不对应任何布局：隐藏全部状态视图
     */
    public void showLoading() {
        showState(5, 5);
    }




    /**
     * 空数据状态
     */
    public View showEmpty(String title, int iconId) {
        return showEmptyDetail(title, iconId, null);
    }

    /**
     * 空数据该页面
     */
    public View showEmptyDetail(String title, int iconId, String desc) {
        // The empty layout must contain state_frame_image, title_text_2 and state_frame_desc; a
        // null desc hides the description line.
        View view = showState(2, emptyLayoutRes);
        ImageView imageView = (ImageView) view.findViewById(R.id.state_frame_image);
        imageView.setImageResource(iconId);
        TextView tv = (TextView) view.findViewById(R.id.title_text_2);
        tv.setText(title);
        TextView dc = (TextView) view.findViewById(R.id.state_frame_desc);
        dc.setText(desc);
        dc.setVisibility(desc != null ? VISIBLE : GONE);
        return view;
    }


    public View showDefaultError() {
        return showError(new ApiException(1000, "哎呀，页面出错了～"));
    }

    /**
     * 错误提示
     */
    public View showError(ApiException exception) {
        View view = showState(1, errorLayoutRes);
        // A null exception falls back to showDefaultError, which calls back into this method with
        // code 1000 and so gets the app-error icon. The returned view is the same error page
        // because its layout resource has not changed.
        if (exception == null) {
            showDefaultError();
            return view;
        }
        int exceptionCode = exception.getCode();

        // Codes 1001 and 1004 select the server icon, 1002 and 1003 the network icon, and every
        // other code the app icon.
        if (exceptionCode == 1004 || exceptionCode == 1001) {
            ImageView imageView = (ImageView) view.findViewById(R.id.state_frame_image);
            imageView.setImageResource(R.drawable.state_error_server);
        } else if (exceptionCode == 1003 || exceptionCode == 1002) {
            ImageView imageView = (ImageView) view.findViewById(R.id.state_frame_image);
            imageView.setImageResource(R.drawable.state_error_network);
        } else {
            ImageView imageView = (ImageView) view.findViewById(R.id.state_frame_image);
            imageView.setImageResource(R.drawable.state_error_app);
        }
        TextView tv = (TextView) view.findViewById(R.id.title_text_2);
        tv.setText(exception.getMsg());
        return view;
    }

    public RetryListener getRetryListener() {
        return retryListener;
    }

    public interface RetryListener {

        void onRetry();
    }

    public void showContent() {
        // Mode 5 matches no layout, so every state view is hidden.
        applyStateVisibility(5);
    }

    @Override
    public void onClick(View v) {
        // The only views wired to this handler are retry buttons inside the error page, so any
        // click here is a retry request; it does nothing when no listener is set.
        if (retryListener != null)
            retryListener.onRetry();
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }
}
