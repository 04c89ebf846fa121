/*
 * A container that overlays full-size loading, error, empty or custom state views on its own
 * children and shows at most one of them at a time. Each state keeps one cached view and the
 * layout resource id it came from. The show methods pass a state code to switchState, which
 * inflates or reuses the view for that code, and updateStateVisibility then shows it and hides the
 * others. The error view's refresh child forwards its clicks to the RetryListener.
 */
package com.zenvaro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvaro.http.exception.ApiException;

public class StateConstraintLayout extends ConstraintLayout implements View.OnClickListener {


    private Context context;
    /**
     * Called from onClick, which updateStateVisibility registers on the error view's refresh
     * child.
     */
    private StateConstraintLayout.RetryListener retryListener;

    private View loadingView;
    /**
     * Default layout for the loading state; it can be replaced by the loadingLayout attribute or
     * by setLoadingResource.
     */
    private int loadingResId = LayoutIds.loading;
    private View errorView;
    private int errorResId = LayoutIds.error;
    private View emptyView;
    private int emptyResId = LayoutIds.empty;
    /**
     * Starts at 0, so the first showCustom with a nonzero id always inflates.
     */
    private int customResId;
    private View customView;
    // header处于顶部安全区域margin

    protected int headSafeMargin = 0;

    /**
     * Returns the cached view when the id is unchanged and one exists. Otherwise it drops any
     * cached view and inflates a new one. Example: calling (A, A, v) returns v, while calling (B,
     * A, v) removes v and returns a fresh B view.
     */
    private View reuseOrInflate(int newResId, int oldResId, View view) {
        if (newResId != oldResId) {
            if (view != null) {
                removeView(view);
            }
            return inflateLayout(newResId);
        } else {
            return view == null ? inflateLayout(newResId) : view;
        }
    }

    /**
     * MATCH_CONSTRAINT with all four edges tied to the parent makes the state view fill the
     * layout, minus a top margin of headSafeMargin.
     */
    private ConstraintLayout.LayoutParams createDefaultParams() {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        params.topMargin = headSafeMargin;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        return params;
    }

    private View inflateLayout(int newResId) {
        // The layout is inflated without a parent, so its root layout params are ignored and
        // replaced by createDefaultParams.
        View view = LayoutInflater.from(context).inflate(newResId, null, false);
        addView(view, createDefaultParams());
        return view;
    }

    public StateConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
    }

    public StateConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Any attribute left unset keeps the current default id, and the margin falls back to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.stateConstraintLayout);
        headSafeMargin = a.getDimensionPixelSize(StyleableAttrs.headSafeMargin, 0);
        loadingResId = a.getResourceId(StyleableAttrs.loadingLayout, loadingResId);
        emptyResId = a.getResourceId(StyleableAttrs.emptyLayout, emptyResId);
        errorResId = a.getResourceId(StyleableAttrs.errorLayout, errorResId);
        a.recycle();
    }

    /**
     * Swaps in an externally supplied view for a state. The old view is removed only when it
     * differs, and the same view passed twice is not added twice.
     */
    private View attachStateView(View oldView, View newView) {
        if (oldView != newView) {
            if (oldView != null) {
                removeView(oldView);
            }
            addView(newView, createDefaultParams());
        }
        if (newView != null) {
            // An empty listener still makes the view clickable, so taps land on the state view
            // instead of reaching content beneath it.
            newView.setOnClickListener(v -> {
            });
        }
        return newView;
    }

    // 状态：0加载中 1异常 2空视图 3自定义 其他值全部隐藏
    private void updateStateVisibility(int stateCode) {
        if (loadingView != null) {
            loadingView.setVisibility(stateCode == 0 ? VISIBLE : GONE);
        }
        if (errorView != null) {
            boolean isError = stateCode == 1;
            errorView.setVisibility(isError ? VISIBLE : GONE);

            View refreshTv;
            // This runs on every state change, so the listener always lands on the current error
            // view, including one just re-inflated.
            if ((refreshTv = errorView.findViewById(ViewIds.stateRefresh)) != null) {
                refreshTv.setOnClickListener(this);
            }
        }
        if (emptyView != null) {
            emptyView.setVisibility(stateCode == 2 ? VISIBLE : GONE);
        }
        if (customView != null) {
            customView.setVisibility(stateCode == 3 ? VISIBLE : GONE);
        }
    }


    /**
     * Stores the returned view and its id before updating visibility so that the new view is the
     * one shown. Any code other than 0 to 3 only hides all state views and returns null.
     */
    private View switchState(int stateCode, int resId) {
        View targetView = null;
        switch (stateCode) {
            case 0:
                targetView = reuseOrInflate(resId, loadingResId, loadingView);
                loadingView = targetView;
                loadingResId = resId;
                break;
            case 1:
                targetView = reuseOrInflate(resId, errorResId, errorView);
                errorView = targetView;
                errorResId = resId;
                break;
            case 2:
                targetView = reuseOrInflate(resId, emptyResId, emptyView);
                emptyView = targetView;
                emptyResId = resId;
                break;
            case 3: {
                targetView = reuseOrInflate(resId, customResId, customView);
                customView = targetView;
                customResId = resId;
                break;
            }
            default:
                break;
        }
        updateStateVisibility(stateCode);
        if (targetView != null) {
            targetView.setOnClickListener(view -> {
            });
        }
        return targetView;
    }

    /**
     * Unlike switchState, this path records no resource id, so the stored id still refers to the
     * last inflated layout.
     */
    private void setStateView(int stateCode, View targetView) {
        switch (stateCode) {
            case 0:
                targetView = attachStateView(loadingView, targetView);
                loadingView = targetView;
                break;
            case 1:
                targetView = attachStateView(errorView, targetView);
                errorView = targetView;
                break;
            case 2:
                targetView = attachStateView(emptyView, targetView);
                emptyView = targetView;
                break;
            case 3: {
                targetView = attachStateView(customView, targetView);
                customView = targetView;
                break;
            }
            default:
                break;
        }
        updateStateVisibility(stateCode);
    }


    /**
     * Any code outside 0 to 3 matches no branch, so 4 hides every state view.
     */
    public void hideAll() {
        updateStateVisibility(4);
    }

    /**
     * Shows the layout's own content: every state view is hidden.
     */
    public void showContent() {
        hideAll();
    }


    /**
     * Reuses the custom view when resId equals the last custom id; otherwise it replaces that
     * view.
     */
    public View showCustom(int resId) {
        return switchState(3, resId);
    }

    /**
     * 自定义全屏显示视图
     */
    public void setCustomView(View view) {
        setStateView(3, view);
    }

    /**
     * Using the current emptyResId means the cached empty view is reused rather than re-inflated.
     */
    public View showEmpty() {
        return showEmpty(emptyResId);
    }

    public View showEmpty(int resId) {
        return switchState(2, resId);
    }

    /**
     * Needs an empty layout containing stateImage, stateText and stateDetail views. When
     * detailText is null, the detail view is hidden and keeps its old text.
     */
    public View showEmptyDetail(CharSequence mainText, int imgResId, String detailText) {
        View view;
        ((ImageView) (view = showEmpty()).findViewById(ViewIds.stateImage)).setImageResource(imgResId);
        ((TextView) view.findViewById(ViewIds.stateText)).setText(mainText);
        if (detailText != null)
            ((TextView) view.findViewById(ViewIds.stateDetail)).setText(detailText);
        view.findViewById(ViewIds.stateDetail).setVisibility(detailText != null ? View.VISIBLE : View.GONE);
        return view;
    }

    public View showEmptyMessage(String text, int imageId) {
        return showEmptyDetail(text, imageId, null);
    }

    public View showDefaultError() {
        // Code 1000 matches no case in showError, so it gets the default error image.
        return showError(new ApiException(1000, "哎呀，页面出错了～"));
    }

    public View showError(ApiException e) {
        // The error view is shown before e is checked, so a null e still ends on the error state,
        // with default content filled in by showDefaultError.
        View view = switchState(1, errorResId);
        if (e == null) {
            showDefaultError();
            return view;
        }
        // Codes 1001 and 1004 share one image, and codes 1002 and 1003 share another. Every other
        // code uses the default image.
        switch (e.getCode()) {
            case 1004:
            case 1001: {
                ((ImageView) view.findViewById(ViewIds.stateImage)).setImageResource(DrawableIds.error1001);
                break;
            }
            case 1003:
            case 1002: {
                ((ImageView) view.findViewById(ViewIds.stateImage)).setImageResource(DrawableIds.error1002);
                break;
            }
            default: {
                ((ImageView) view.findViewById(ViewIds.stateImage)).setImageResource(DrawableIds.errorDefault);
                break;
            }
        }
        ((TextView) view.findViewById(ViewIds.stateText)).setText(e.getMessage());
        return view;
    }


    public void showLoading() {
        showLoading(loadingResId);
    }

    public void showLoading(int resId) {
        switchState(0, resId);
    }

    /**
     * 获取加载错误重试按钮
     */
    public TextView getRefreshTv() {
        // Returns null until an error view has been created by showError or setCustomView-style
        // attachment of the error state.
        if (errorView != null) {
            return errorView.findViewById(ViewIds.stateRefresh);
        }
        return null;
    }

    public RetryListener getRetryListener() {
        return retryListener;
    }

    @Override
    public void onClick(View view) {
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    public interface RetryListener {
        void onRetry();
    }

    /**
     * Clearing the cached view when the id changes makes the next showEmpty inflate the new
     * layout. Setting the same id keeps the existing view.
     */
    public void setEmptyViewResource(int emptyResId) {
        if (emptyView != null && emptyResId != this.emptyResId) {
            removeView(emptyView);
            emptyView = null;
        }
        this.emptyResId = emptyResId;
    }

    public void setErrorViewResource(int errorResId) {
        if (errorView != null && errorResId != this.errorResId) {
            removeView(errorView);
            errorView = null;
        }
        this.errorResId = errorResId;
    }

    /**
     * Views already added keep their old top margin. Only views inflated or attached afterwards
     * use the new value.
     */
    public void setHeadSafeMargin(int headSafeMargin) {
        this.headSafeMargin = headSafeMargin;
    }

    public void setLoadingResource(int loadingResId) {
        if (loadingView != null && loadingResId != this.loadingResId) {
            removeView(loadingView);
            loadingView = null;
        }
        this.loadingResId = loadingResId;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }


}
