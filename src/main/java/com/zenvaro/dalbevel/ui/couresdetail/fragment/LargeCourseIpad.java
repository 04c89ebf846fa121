/*
 * Shows a web page inside a scrollable layout, with an animated loading overlay that is hidden
 * once the page has loaded. As the page scrolls, it records whether the scroll view is at its top.
 * It passes that state to the hosting LargeCourseActivity's float title layout, but only while
 * that activity's static indexFragment is 1. setUserVisibleHint passes the stored state again when
 * the page becomes visible. onDestroyView destroys the WebView and drops the held view, so the
 * next onCreateView inflates a fresh layout and WebView.
 */
package com.zenvaro.dalbevel.ui.couresdetail.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.ui.BaseFragment;
import com.zenvaro.dalbevel.ui.couresdetail.LargeCourseActivity;
import com.zenvaro.dalbevel.view.freeSilde.ObservableScrollView;

@SuppressLint("InflateParams")
public class LargeCourseIpad extends BaseFragment {

    /**
     * Assigned in onActivityCreated and null before it, which is why setUserVisibleHint checks it
     * before use.
     */
    private LargeCourseActivity mainActivity;
    /**
     * Last at-top result from the scroll listener, kept so it can be passed on again when the page
     * becomes visible.
     */
    private boolean isChildOnTop;
    protected View rootView;

    private WebView webview;
    /**
     * Overlay covering the page while it loads; either WebView callback below hides it.
     */
    public View loadingbox;
    private ImageView loadingImageView;
    private AnimationDrawable animationDrawable;

    private ObservableScrollView scrollView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (LargeCourseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view is inflated whenever none is held. A held view may still sit in its old
        // parent, and Android will not add a view that already has one, so it is detached first.
        if (rootView == null) {
            // Inflated without a parent; the returned view is attached by the fragment's
            // container.
            rootView = inflater.inflate(R.layout.fragment_game_before_data, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        initView();
        return rootView;
    }

    @Override
    public void initView() {
        loadingbox = findView(rootView, R.id.loading_box);
        loadingImageView = (ImageView) findView(rootView, R.id.loading_image);
        TextView loadingText = (TextView) findView(rootView, R.id.loading_text);
        loadingText.setText("努力加载中...");
        // The cast requires the loading image's background in this layout to be an animation
        // drawable, or this throws ClassCastException.
        animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
        animationDrawable.start();

        scrollView = (ObservableScrollView) rootView.findViewById(R.id.sv);
        //WEBVIEW里嵌套SCROLLVIEW，滚动隐藏HEADER问题
        scrollView.setOnScrollListener(new ScrollTopListener());
        webview = (WebView) findView(rootView, R.id.webview);
        setWebViewListener();
        setWebview();
        webview.loadUrl("https://m.lessons.example/app/bigmac");
    }

    private void setWebViewListener() {
        // Progress reaching 100 and onPageFinished both hide the overlay, and hiding it a second
        // time changes nothing.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    loadingbox.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingbox.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webview.loadUrl(url);
                return true;
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void setWebview() {

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // A private app directory named "database" serves as both the web database path and the
        // app cache path.
        String databasePath = getActivity().getApplicationContext()
                .getDir("database", android.content.Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databasePath);
        settings.setAppCachePath(databasePath);
        settings.setAppCacheEnabled(true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is paused and stopped before destroy, after which it must not be used again;
        // nulling rootView below forces a full rebuild on the next onCreateView.
        webview.onPause();
        webview.stopLoading();
        webview.destroy();
        if (null != rootView) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            rootView = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the page becomes visible and the activity reports this page as the
        // current one (index 1); the other page uses index 0.
        if (isVisibleToUser) {
            if (LargeCourseActivity.indexFragment == 1) {//当前界面是webview的时候再设置是否显示title
                if (mainActivity != null && mainActivity.getFloatTitleLayout() != null) {
                    mainActivity.getFloatTitleLayout().setIsChildOnTop(isChildOnTop);
                }
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void getDataFromServer() {
    }

    private final class ScrollTopListener implements ObservableScrollView.OnScrollListener {

        @Override
        public void onScroll(ScrollView scrollView, int x, int y, int oldx, int oldy) {
            // At top only when the vertical offset is exactly 0; for example, after scrolling down
            // 40 pixels this is false.
            isChildOnTop = scrollView.getScrollY() == 0;
            //非当前界面不作判断
            if (LargeCourseActivity.indexFragment == 1) {
                mainActivity.getFloatTitleLayout().setIsChildOnTop(isChildOnTop);
            }
        }
    }

}
