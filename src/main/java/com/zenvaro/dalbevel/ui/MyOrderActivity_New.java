/*
 * Shows the user's orders as a web page and passes page buttons back into the app's main screen.
 * The page-start hook and the load listener switch the surrounding refresh frame between loading,
 * content and error states, and retry reloads the current address only when online. A JavaScript
 * object registered as "android" lets the page ask to go to the listen or shopping tab, or to
 * leave the order list. Each request moves to the UI thread and ends in returnMain, which opens
 * the main activity at a tab index and finishes this one.
 */
package com.zenvaro.dalbevel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.event.EventMessage;
import com.dalbevel.widget.CustomWebView;
import com.zenvaro.dalbevel.view.RefreshLayoutFrame;

import org.greenrobot.eventbus.EventBus;

public class MyOrderActivity_New extends ActivitySupport {
    private CustomWebView webView;
    private RefreshLayoutFrame refreshLl;
    private boolean clearHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_new);
        initView();
    }

    @Override
    public void initView() {
        refreshLl = (RefreshLayoutFrame) findViewById(R.id.refresh_ll);
        webView = (CustomWebView) findViewById(R.id.webview);
        webView.loadUrl("https://wap.edu-app.example/pages/MyOrder/MyOrder");
        webView.addJavascriptInterface(new OrderWebJsInterface(), "android");
        webView.setCustomWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Offline, the error state shows at once instead of a loading indicator.
                if (hasInternetConnected()) {
                    refreshLl.showLoading();
                } else {
                    refreshLl.showError();
                }
            }

        });
        webView.setOnLoadListener(new CustomWebView.OnLoadListener() {
            @Override
            public void onLoadResult(boolean success) {
                if (success) {
                    refreshLl.showContent();
                } else {
                    refreshLl.showError();
                }
            }
        });
        refreshLl.setRetryListener(new RefreshLayoutFrame.OnRetryListener() {
            @Override
            public void onRetryClick() {
                if (hasInternetConnected()) {
                    webView.loadUrl(webView.getUrl());
                }
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a back key-down with web history is consumed; returning false lets the
                // activity handle back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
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
    }

    private void returnMain(int index) {
        // Indexes 0, 1 and 3 first post EventMessage 6 on the default EventBus; any other index
        // only opens the main activity.
        if (index == 3 || index == 1 || index == 0) {
            EventBus.getDefault().post(new EventMessage(6));
        }
        Intent intent = new Intent(this, MainActivity_New.class);
        intent.putExtra("currentIndex", index);
        startActivity(intent);
        finish();
    }

    /**
     * Loads the grade page through runOnUiThread, so it can be called from any thread.
     */
    public void resetWebview() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("https://wap.edu-app.example/pages/Grade/Grade");
            }
        });
    }

    /**
     * Converts a pixel height to density-independent units by dividing by densityDpi over 160; at
     * 480 dpi the scale is 3, so 300 becomes 100.
     */
    public float getScreenHeightScale(Context context, float target_height) {
        context.getResources().getDisplayMetrics();
        DisplayMetrics dm_ = getResources().getDisplayMetrics();
        float scale_ = dm_.densityDpi / 160f;
        return target_height / scale_;
    }

    /**
     * Methods called from page JavaScript run off the UI thread, so each one posts its work with
     * runOnUiThread before touching views or starting activities.
     */
    public class OrderWebJsInterface {

        @JavascriptInterface
        public void goToListen() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posts event 12 before returnMain(0), which adds event 6, so the listen path
                    // sends two events in that order.
                    EventBus.getDefault().post(new EventMessage(12));
                    returnMain(0);
                }
            });

        }

        @JavascriptInterface
        public void goShopping() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    returnMain(1);
                }
            });

        }

        @JavascriptInterface
        public void goBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Leaves only from the order list page itself, with or without a trailing
                    // slash, or from an address containing the paid-order list prefix; on any
                    // other page the call does nothing.
                    if (webView.getUrl().equals("https://wap.edu-app.example/pages/MyOrder/MyOrder") || webView.getUrl().equals("https://wap.edu-app.example/pages/MyOrder/MyOrder/") || webView.getUrl().indexOf("https://m.edu-app.example/orderlist/?isPay") != -1) {
                        returnMain(3);
                    }
                }
            });
        }
    }
}
