/*
 * Shows the user's reservations in a web page opened with a temporary session id fetched from the
 * server. onCreate requests that id only when online. On success the page address is built with
 * the id and loaded, and retry fetches the id again while no address exists yet. Each page start
 * arms a 30 second timer whose message makes mHandler show the error state if the page is still
 * below full progress. The load listener cancels that timer, stores a marker and the user id in
 * shared preferences on success, and treats the 404 address as an error.
 */
package com.zenvaro.dalbevel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.TmpSessionIdBean;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.callback.ApiCallback;
import com.zenvaro.dalbevel.manager.UserManager;
import com.dalbevel.widget.CustomWebView;
import com.zenvaro.dalbevel.view.RefreshLayoutFrame;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的预约
 */
public class MyReserveActivity extends ActivitySupport {
    private CustomWebView webView;
    private String url_question;
    private RefreshLayoutFrame refreshLl;
    private TextView header_tv_title;
    private ImageView head_back;
    /**
     * Address built from the fetched session id; stays null until a session arrives, and serves as
     * the retry fallback when the web view has no address.
     */
    private String url;
    private View layout_header;
    /**
     * Holds the timer from the latest page start, so the load listener and onDestroy can cancel
     * it.
     */
    private Timer timer;
    /**
     * 30 seconds in milliseconds, the wait before an unfinished page is shown as an error.
     */
    private long timeout = 30 * 1000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_activity);
        url_question = "https://vip.edu-app.example/appuserplan/";
        initView();
        if (hasInternetConnected()) {
            getTmpSessionId();
        }
    }

    @Override
    public void initView() {

        layout_header = findViewById(R.id.layout_header);
        refreshLl = (RefreshLayoutFrame) findViewById(R.id.refresh_ll);
        webView = (CustomWebView) findViewById(R.id.webview);
        head_back = (ImageView) findViewById(R.id.head_back);
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setText("我的预约");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new ReserveWebJsInterface(), "android");
        webView.setCustomWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (hasInternetConnected()) {
                    refreshLl.showLoading();
                    // A new Timer for each page start; the task cancels its own timer after
                    // sending, so it fires at most once.
                    final Timer pageTimer = new Timer();
                    timer = pageTimer;
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 1;
                            // Timer tasks run on the timer's own thread, so the view change is
                            // handed to mHandler instead of being done here.
                            mHandler.sendMessage(msg);
                            pageTimer.cancel();
                            pageTimer.purge();
                        }
                    };
                    pageTimer.schedule(task, timeout);
                } else {
                    refreshLl.showError();
                }
            }

        });
        webView.setOnLoadListener(new CustomWebView.OnLoadListener() {
            @Override
            public void onLoadResult(boolean success) {
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                if (success) {
                    // On success, type "1" and the current user id are stored in the yuyue
                    // preferences with a synchronous commit.
                    SharedPreferences sp = getSharedPreferences("yuyue", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("type", "1");
                    edit.putString("userid", String.valueOf(UserManager.getInstance().getUser().getUserid()));
                    edit.commit();
                    refreshLl.showContent();
                } else {
                    refreshLl.showError();
                }
                // The 404 address is checked after the success branch, so it overrides showContent
                // with the error state.
                if (webView.getUrl().equals("https://vip.edu-app.example/404/")) {

                    refreshLl.showError();
                }
            }
        });
        head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshLl.setRetryListener(new RefreshLayoutFrame.OnRetryListener() {
            @Override
            public void onRetryClick() {
                if (hasInternetConnected()) {
                    refreshLl.showLoading();
                    // Neither the web view nor url has an address when the session fetch never
                    // succeeded, so the fetch starts over; otherwise the current address is
                    // reloaded, falling back to url.
                    if (webView.getUrl() == null && url == null) {
                        getTmpSessionId();
                    } else {
                        webView.loadUrl(webView.getUrl() == null ? url : webView.getUrl());
                    }
                } else {
                    refreshLl.showError();
                }
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // On the 404 page every key-down, back included, is consumed and only shows
                    // the error state.
                    if ("https://vip.edu-app.example/404/".equals(webView.getUrl())) {
                        refreshLl.showError();
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }

                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        // Drops any timeout message still queued after the page timer has sent it.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Progress under 100 when the timeout arrives means the page has not finished; for
                // example, a page at 70 after 30000 ms shows the error state. A webView cleared in
                // onDestroy is skipped.
                if (webView != null && webView.getProgress() < 100) {
                    refreshLl.showError();
                }
            }
        }
    };

    private void getTmpSessionId() {
        getResources().getDisplayMetrics();
        ApiClient.getInstance().requestTmpSessionId().compose(SchedulerProvider.applySchedulers()).subscribe(new ApiCallback() {
            @Override
            public void onSuccess(Object bean) {
                handleSession((TmpSessionIdBean) bean);
            }

            @Override
            public void onError(int code, String errorMsg) {
                refreshLl.showError();
            }

            public void handleSession(TmpSessionIdBean bean) {
                // A null bean leaves the page unloaded and the frame in its current state.
                if (bean != null) {
                    url = "https://vip.edu-app.example/appuserplan/?SESSIONID=" + bean.getSession();
                    webView.loadUrl(url);
                }
            }
        });

    }

    /**
     * Lets page JavaScript close the activity; finish is posted to the UI thread because interface
     * calls arrive on another thread.
     */
    public class ReserveWebJsInterface {
        @JavascriptInterface
        public void goBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }
}
