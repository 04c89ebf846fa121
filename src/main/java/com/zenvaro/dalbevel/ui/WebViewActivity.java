/*
 * Shows a page in a WebView with JavaScript on and zoom turned off. onCreate calls
 * j.a(MainApplication.b()).a(), logs spUtil.i() and then loads a page whose u query parameter is
 * that same value. Before the load it registers JsBridge under the name Android, so page scripts
 * can call goOnListen. That call posts an action intent through k, opens MainActivity_New at index
 * 0 and closes this screen. The back key steps back through web history until none is left.
 */
package com.zenvaro.dalbevel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.k;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.e.j;

public class WebViewActivity extends ActivitySupport {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        j.a(MainApplication.b()).a();
        Log.e("uid1",spUtil.i());




        // Registered before loadUrl so scripts on the first page can already reach the bridge.
        webView.addJavascriptInterface(new JsBridge(), "Android");
        webView.loadUrl("http://172.16.0.164:8001/onlineRetailers/list?u=" + spUtil.i());
        // Only a back key-down with history left is consumed; any other key, or back with no
        // history, returns false so the activity handles it normally.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                boolean handle = false;

                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (i == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        handle = true;
                        webView.goBack();
                    }
                }

                return handle;
            }
        });

    }


    /**
     * Left empty; all setup for this screen happens in onCreate.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void getDataFromServer() {

    }

    public class JsBridge {

        @JavascriptInterface
        public void goOnListen() {
            // JavascriptInterface methods run on a WebView background thread, so starting an
            // activity and calling finish are posted to the UI thread.
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent();
                    i.setAction("switchToPaidCourseFrag");
                    k.a(WebViewActivity.this).a(i);
                    Intent intent = new Intent(WebViewActivity.this, MainActivity_New.class);
                    intent.putExtra("currentIndex", 0);
                    startActivity(intent);
                    // Removes this page from the back stack, so back from MainActivity_New does
                    // not return here.
                    finish();
                }
            });
        }

    }

}
