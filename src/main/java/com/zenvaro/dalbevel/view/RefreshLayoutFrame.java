/*
 * A FrameLayout that holds one content view plus loading, network-error, server-error and empty
 * overlays, and shows at most one of them at a time. The overlays are built lazily on first use by
 * setContent, setMarginTop or showPage, using a null serverErrorView as the "not yet inflated"
 * signal. The public show methods and setContent all route through showPage, which picks the
 * visible child by index. Taps on the error and empty overlays are forwarded to the optional
 * OnRetryListener.
 */
package com.zenvaro.dalbevel.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;

public class RefreshLayoutFrame extends FrameLayout implements View.OnClickListener {

    private Context context;
    private View contentView;

    private View loadingView;
    private View networkErrorView;
    private View serverErrorView;
    private View emptyView;

    private TextView refreshTextView;
    private OnRetryListener retryListener;

    public OnRetryListener getRetryListener() {
        return retryListener;
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public RefreshLayoutFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
    }

    public RefreshLayoutFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化其他View
     */
    public void inflateViews() {
        loadingView = LayoutInflater.from(context).inflate(R.layout.view_loading, null, false);
        networkErrorView = LayoutInflater.from(context).inflate(R.layout.view_com_network_error, null, false);
        serverErrorView = LayoutInflater.from(context).inflate(R.layout.view_com_server_error, null, false);
        emptyView = LayoutInflater.from(context).inflate(R.layout.view_com_empty, null, false);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The child count is read once before adding, so the four overlays land after any children
        // declared in XML, in a fixed order.
        int count = this.getChildCount();
        this.addView(loadingView, count, params);
        this.addView(networkErrorView, count + 1, params);
        this.addView(serverErrorView, count + 2, params);
        this.addView(emptyView, count + 3, params);

        loadingView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        serverErrorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        refreshTextView = (TextView) networkErrorView.findViewById(R.id.refresh_tv);
        serverErrorView.setOnClickListener(this);
        // A clickable view with no listener still consumes touches, so taps on the loading overlay
        // do not reach views behind it.
        loadingView.setClickable(true);
        refreshTextView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
    }

    public void setMarginTop(int top) {
        // Lazy inflation guard; the same check appears in setContent and showPage so any entry
        // point can come first.
        if (serverErrorView == null) {
            inflateViews();
        }

        LayoutParams layoutParams = (LayoutParams) networkErrorView.getLayoutParams();
        layoutParams.setMargins(0, top, 0, 0);
        loadingView.setLayoutParams(layoutParams);

        LayoutParams lp = (LayoutParams) loadingView.getLayoutParams();
        lp.setMargins(0, top, 0, 0);
        loadingView.setLayoutParams(lp);

        LayoutParams ly = (LayoutParams) serverErrorView.getLayoutParams();
        ly.setMargins(0, top, 0, 0);
        serverErrorView.setLayoutParams(lp);
    }

    /**
     * 加载中View
     */
    public void showLoading() {
        showPage(0);
        View imageView = loadingView.findViewById(R.id.loading_image);

        // The cast requires the loading_image background to be an AnimationDrawable; start runs
        // its frame animation.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    /**
     * 网络错误
     */
    public void showNetworkError() {
        // Index 1 shows the network-error overlay; its message and image are set again on every
        // call.
        showPage(1);
        ((TextView) (networkErrorView.findViewById(R.id.error_msg_tv))).setText("哎呀,网络出错了~");
        ((ImageView) (networkErrorView.findViewById(R.id.error_msg))).setImageResource(R.drawable.check_connection);
    }

    /**
     * 设置实际内容View
     */
    public void setContent(View view) {
        if (serverErrorView == null) {
            inflateViews();
        }
        // Passing the view already held does nothing but show it; a different view replaces the
        // old one, which is removed first.
        if (contentView == null || !contentView.equals(view)) {
            if (contentView != null) {
                this.removeView(contentView);
            }
            this.contentView = view;

            LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params2.gravity = Gravity.CENTER;
            // The content is appended as the last child, after the overlays.
            this.addView(contentView, this.getChildCount(), params2);
        }
        showPage(4);
    }

    /**
     * 显示页面
     */
    private void showPage(int pageIndex) {
        if (serverErrorView == null) {
            inflateViews();
        }
        // Each view is visible only when the index equals its number: 0 loading, 1 network error,
        // 2 server error, 3 empty, 4 content. Any other value hides everything.
        loadingView.setVisibility(pageIndex == 0 ? View.VISIBLE : View.GONE);
        networkErrorView.setVisibility(pageIndex == 1 ? View.VISIBLE : View.GONE);
        serverErrorView.setVisibility(pageIndex == 2 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(pageIndex == 3 ? View.VISIBLE : View.GONE);
        // contentView stays null until the first setContent call, so it is skipped before then.
        if (contentView != null) {
            contentView.setVisibility(pageIndex == 4 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 隐藏所有页面
     */
    public void showEmpty() {
        // Index 5 matches no view, so every overlay and the content are hidden; the empty overlay
        // (index 3) is not shown.
        showPage(5);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (retryListener != null) {
            retryListener.onRetryClick();
        }
    }

    public interface OnRetryListener {
        void onRetryClick();
    }
}
