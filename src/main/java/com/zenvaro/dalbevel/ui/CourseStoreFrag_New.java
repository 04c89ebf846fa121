/*
 * Hosts the course store web page and connects it to native navigation. initView builds a query
 * string from the current user's grade code, grade type and temp token, then loads the Grade page
 * with it. A WebViewClient, a load listener and a retry listener switch the refresh frame between
 * its loading, empty and network-error states. The bottom tab bar is shown whenever the page
 * returns to the Grade home URL. A JavaScript bridge named "android" and EventBus type-6 messages
 * let the page or other screens reset it to home or open other activities; the EventBus
 * registration is undone in onDestroy.
 */
package com.zenvaro.dalbevel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.util.AppUtil;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.dalbevel.widget.CustomWebView;
import com.zenvaro.dalbevel.view.RefreshLayoutFrame;
import com.zenvaro.dalbevel.view.TabLayoutView;
import com.zenvaro.dalbevel.view.WebViewLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseStoreFrag_New extends BaseFragment {

    /**
     * Found in the host activity rather than this fragment's layout, so initView needs the
     * fragment attached to an activity.
     */
    private TabLayoutView tabLayoutView;
    private CustomWebView webView;
    private RefreshLayoutFrame refreshLl;
    private boolean clearHistory;
    private View view;
    private StringBuilder builder;
    private WebViewLayout webViewLayout;
    /**
     * Re-entry guard for the bridge's goToListen. It is cleared when a call is accepted and set
     * again only after the posted runnable finishes, so calls that arrive before then are dropped.
     */
    private boolean goToListen = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_course_store_new, null);
        webViewLayout = new WebViewLayout(getContext());
        // The isRegistered check is needed because EventBus throws if the same subscriber
        // registers twice, and onCreateView can run again while this instance survives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        return view;
    }

    @Override
    public void getDataFromServer() {

    }


    @Override
    public void initView() {
        refreshLl = view.findViewById(R.id.refresh_ll);
        tabLayoutView = getActivity().findViewById(R.id.tabview);
        // A WebView left from an earlier view is destroyed before the field is pointed at the new
        // layout's WebView.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        webView = view.findViewById(R.id.webview);
        // Holds the query string, e.g. "grade=<code>&gradeType=<type>&tempToken=<token>". The
        // page-start and back-key checks compare URLs against it.
        builder = new StringBuilder();
        builder.append("grade=" + UserManager.getInstance().getUser().getGradecode());
        builder.append("&gradeType=" + UserManager.getInstance().getUser().getGradetype() + "");
        builder.append("&tempToken=" + UserManager.getInstance().getUser().getTempToken());
        webView.addJavascriptInterface(new JsInterface(), "android");
        // In the unsupported case no page is loaded and no listeners are installed. The event
        // handler checks the same flag before touching the WebView.
        if (AppUtil.isNotSupported()) {
            view.findViewById(R.id.header_tv_title).setVisibility(View.VISIBLE);
            refreshLl.setContent(LayoutInflater.from(getContext()).inflate(R.layout.view_not_support, null, false));
        } else {
            webView.loadUrl("https://wap.lessons.example/pages/Grade/Grade?" + builder.toString());
            webView.setCustomWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // A network error is shown when there is no connection or the WebView has no
                    // current URL yet.
                    if (hasInternetConnected() && webView != null && webView.getUrl() != null) {
                        refreshLl.showLoading();
                        // The home page is matched in three forms: bare, with this query string,
                        // and with a trailing slash. The tab bar is only ever made visible here,
                        // never hidden.
                        if (url.equals("https://wap.lessons.example/pages/Grade/Grade") || url.equals("https://wap.lessons.example/pages/Grade/Grade?" + builder.toString())
                                || (url.equals("https://wap.lessons.example/pages/Grade/Grade/"))) {
                            tabLayoutView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        refreshLl.showNetworkError();
                    }
                }
            });
            webView.setOnLoadListener(new CustomWebView.OnLoadListener() {
                @Override
                public void onLoadResult(boolean state) {
                    // A successful load result still calls showEmpty, which leaves the web content
                    // to be shown in the frame.
                    if (state) {
                        refreshLl.showEmpty();
                    } else {
                        refreshLl.showNetworkError();
                    }
                }
            });

            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down events are handled. On any home-URL form it returns false so
                    // the back key reaches the activity. Elsewhere, back steps through web history
                    // while there is history to go back to.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        //获取webview最新一条的记录
                        if (webView.getUrl().equals("https://wap.lessons.example/pages/Grade/Grade") || webView.getUrl().equals("https://wap.lessons.example/pages/Grade/Grade?" + builder) || (webView.getUrl().equals("https://wap.lessons.example/pages/Grade/Grade/"))) {
                            return false;
                        }
                        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                    }
                    return false;
                }
            });

            refreshLl.setRetryListener(new RefreshLayoutFrame.OnRetryListener() {
                @Override
                public void onRetryClick() {
                    if (hasInternetConnected()) {
                        // Retries by reloading whatever URL the WebView currently holds, not
                        // necessarily the home page.
                        webView.loadUrl(webView.getUrl());
                    } else {
                        ToastUtil.showToast(getContext(), "当前无网络");
                    }
                }
            });
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        switch (eventMessage.getType()) {
            // Type 6 resets to the home page, but only when a page was set up in initView.
            case 6:
                if (!AppUtil.isNotSupported()) {
                    resetWebview();
                }
                break;
        }
    }

    public void resetWebview() {
        clearHistory = true;
        tabLayoutView.setVisibility(View.VISIBLE);
        // Loads the bare home URL without the user query string. That bare form is one the
        // page-start check accepts, so the tab bar stays visible.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("https://wap.lessons.example/pages/Grade/Grade");
            }
        });

    }

    private void mainIntent() {
        Intent intent = new Intent(getContext(), MainActivity_New.class);
        // Opens the main activity with currentIndex 3, while goToListen passes 0.
        intent.putExtra("currentIndex", 3);
        startActivity(intent);
    }

    public CourseStoreFrag_New getCourseStoreFrag() {
        return this;
    }


    /**
     * Methods called from page JavaScript. They do not run on the UI thread, so each one posts its
     * UI work through runOnUiThread.
     */
    public class JsInterface {
        @JavascriptInterface
        public void goToListen() {
            Log.e("tag", " goToListen");
            if (goToListen) {
                goToListen = false;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetWebview();
                        // Posts EventMessage type 12 and resets the page before starting the main
                        // activity with currentIndex 0.
                        EventBus.getDefault().post(new EventMessage(12));
                        Intent intent = new Intent(getContext(), MainActivity_New.class);
                        intent.putExtra("currentIndex", 0);
                        startActivity(intent);
                        goToListen = true;
                    }
                });
            }
        }

        @JavascriptInterface
        public void goToOrder() {
            Log.e("tag", " goToOrder");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), MyOrderActivity_New.class);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void goShopping() {
            // Only resets the page back to the Grade home URL.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetWebview();
                }
            });
        }

        @JavascriptInterface
        public void goBack() {
            Log.e("tag", " goBack");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Resets the page, then opens the main activity through mainIntent.
                    resetWebview();
                    mainIntent();

                }
            });
        }
    }


}
