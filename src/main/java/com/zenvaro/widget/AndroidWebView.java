/*
 * Extends WebView with fixed settings, a main-frame load state, an optional thin progress bar and
 * link routing. The inner client tracks each load: page start resets loadState to 0, main-frame
 * errors set it to 2, and page finish turns 0 into 1 before telling the OnLoadListener whether the
 * load succeeded. A caller-supplied WebViewClient is notified of start, finish and URL overrides
 * after this class has done its own handling. ProgressChromeClient drives the progress bar, which
 * exists only after setProgressDrawable or setProgressDrawableInt has created and attached it. The
 * cookie and domain helpers work on URLs and do not touch the load state.
 */
package com.zenvaro.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenvaro.utils.LogUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AndroidWebView extends WebView {

    private Context context;
    private ProgressBar progressBar;

    /**
     * 加载状态标识：
     *  0：加载中
     *  1：成功
     *  2：错误
     */
    public int loadState = 0;

    /**
     * Receives one onLoadFinished call per onPageFinished; may be null, in which case nothing is
     * reported.
     */
    private OnLoadListener onLoadListener;

    /**
     * 加载UI封装辅助接口
     */
    public interface OnLoadListener {
        public void onLoadFinished(boolean success);
    }

    /**
     * Optional extra client whose onPageStarted, onPageFinished and shouldOverrideUrlLoading are
     * called from the built-in client after its own handling; it is never installed with
     * setWebViewClient itself.
     */
    private WebViewClient customWebViewClient;
        /**
     * 构造器
     * @param context    上下文对象
     * @param attrs    页面属性
     */
    public AndroidWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called once from the constructor; the stored context is later used to start activities, show
     * toasts and build the progress bar.
     */
    private void init(Context context){
        this.context = context;
        setWebChromeClient(new ProgressChromeClient());
        //隐藏zoom缩放组件
        getSettings().setSupportZoom(false);
        // A fixed text zoom of 100 percent renders page text at its page-defined size.
        getSettings().setTextZoom(100);
        getSettings().setSavePassword(false);
        getSettings().setAllowFileAccess(false);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        // Mixed content mode exists only from API 21; compatibility mode lets an HTTPS page load
        // some insecure subresources.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setVerticalScrollBarEnabled(false);

        setWebViewClient(new WebViewClient(){
            public void onPageFinished(WebView view, String url){
                super.onPageFinished(view, url);
                // Only an undisturbed load becomes success; a 2 set by an error callback during
                // this load is kept.
                if (loadState == 0) {loadState = 1;}
                LogUtils.d("webView onPageFinished:", loadState + url);
                // 修改UI
                if (onLoadListener != null) {
                    // Reports true only when no main-frame error was recorded since the last
                    // onPageStarted.
                    onLoadListener.onLoadFinished(loadState == 1);
                }

                if(customWebViewClient!=null) customWebViewClient.onPageFinished(view, url);

            }

            public void onPageStarted(WebView view, String url, Bitmap favicon){
                LogUtils.d("webView onPageStarted:", url);
                super.onPageStarted(view, url, favicon);
                // Reset for the new navigation so a previous page's error does not carry over.
                loadState = 0;
                if(customWebViewClient!=null) customWebViewClient.onPageStarted(view, url, favicon);
            }

            // This callback also fires for subresources, so only main-frame failures mark the page
            // as failed; a broken image leaves loadState at 0.
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtils.d("webView onReceivedError:", error.getErrorCode());
                super.onReceivedError(view, request, error);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    if(request.isForMainFrame()){
                        loadState = 2;
                    }
                }
            }

            // Legacy callback without a request object, so every error it reports marks the load
            // as failed.
            public void onReceivedError (WebView view, int errorCode, String description,String failingUrl) {
                LogUtils.d("webView onReceivedError:", errorCode + description);
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadState = 2;
            }
            // An HTTP error status such as 404 on the main document marks the page failed; the
            // same status on a subresource is only logged.
            public void onReceivedHttpError (WebView view, WebResourceRequest request, WebResourceResponse response) {
                LogUtils.d("webView onReceivedHttpError:", response.getStatusCode());
                super.onReceivedHttpError(view, request, response);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    if(request.isForMainFrame()){
                        loadState = 2;
                    }
                }
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
                LogUtils.d("webView onReceivedSslError:", "SslError");
                // 证书错误时不继续加载
                if(handler!=null) handler.cancel();

                super.onReceivedSslError(view, handler, error);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url){
                LogUtils.d("webView shouldOverrideUrlLoading:", url);
                if(customWebViewClient!=null) customWebViewClient.shouldOverrideUrlLoading(view, url);
                // Any scheme not starting with http or ftp (an https URL already matches the http
                // test) is handed to other apps, e.g. a tel: or custom-scheme link becomes an
                // ACTION_VIEW intent instead of a page load.
                if(!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")){
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector leaves resolution to activities that
                        // accept the BROWSABLE category; setSelector exists only from API 15.
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        context.startActivity(intent);
                    }catch (Exception e) {
                        Toast.makeText(context, "打开应用失败", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }else{
                    // One payment host prefix gets an explicit Referer header; every other web URL
                    // is loaded with no extra headers.
                    if(url.startsWith("https://wx.tenpay.com/")){
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put("Referer", "http://m.vendor.example");
                        view.loadUrl(url,extraHeaders);
                    }else{
                        view.loadUrl(url);
                    }

                    // Returning true after loading manually keeps the navigation in this view.
                    return true;
                }

            }

        });
    }

    /**
     * Inner, non-static class so it can reach this view's progressBar; it changes nothing visible
     * while progressBar is null.
     */
    public class ProgressChromeClient extends WebChromeClient{
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if(progressBar!=null) {
                // At 100 the bar is hidden; any lower value shows it again, so each new navigation
                // brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == GONE)
                        progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Creates the bar at most once; the layout params give full width, a height of 5 pixels and
     * position 0,0 inside this view.
     */
    private void initProgressBar() {
        if(progressBar==null){
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                    AbsoluteLayout.LayoutParams.FILL_PARENT, 5, 0, 0));
        }
    }

    public String getTopDomain(String url) {
        URL u =null;
        try {
            u = new URL(url);
        } catch (Exception e) {
            LogUtils.e("url异常" + e.getMessage());
            return "";
        }
        Log.i("WebView Host", u.getHost());

        int endIndex = u.getHost().lastIndexOf(".");
        int startIndex = u.getHost().lastIndexOf(".", endIndex - 1) + 1;
        String domain = u.getHost().substring(startIndex);
        Log.i("WebView Top Domain", "." + domain);
        return "." + domain;
    }

    /**
     * Enables cookies globally, stores the caller's cookie plus an extra isApp=1 cookie for the
     * URL, then persists them with flush from API 21 or CookieSyncManager on older versions.
     */
    public void setCookie(String url, String cookie){
        LogUtils.log("setCookie: $host $cookie");
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url,cookie);
        cookieManager.setCookie(url,"isApp=1");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    public OnLoadListener getOnLoadListener() {
        return onLoadListener;
    }

    public void setCustomWebViewClient(WebViewClient webViewClient){
        this.customWebViewClient=webViewClient;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Lazily creates the bar, applies the drawable and attaches the bar as a child of this WebView
     * so it overlays the top of the page.
     */
    public void setProgressDrawable(Drawable drawable){
        initProgressBar();
        progressBar.setProgressDrawable(drawable);
        addView(progressBar);
    }
    /**
     * Same attachment path as setProgressDrawable but sets an initial progress value instead of a
     * drawable; later values come from onProgressChanged.
     */
    public void setProgressDrawableInt(int value){
        initProgressBar();
        progressBar.setProgress(value);
        addView(progressBar);
    }
}
