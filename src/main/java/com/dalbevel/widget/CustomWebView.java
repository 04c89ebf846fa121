/*
 * Extends WebView with preset settings, a WebViewClient that routes links and tracks the outcome
 * of each main-page load, and an optional thin progress bar driven by a WebChromeClient. Links
 * whose address starts with "http" or "ftp" load in this view; other schemes are offered to an
 * activity that can open them. Each load moves the public loadState from started (0) to failed (2)
 * on a main-frame error, or to succeeded (1) at finish, and onPageFinished reports that to the
 * OnLoadListener. Page start, page finish and unhandled schemes are forwarded to an optional
 * delegate client; error callbacks are not. Cookies are written through the shared CookieManager
 * for a caller-given domain.
 */
package com.dalbevel.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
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

import android.webkit.CookieManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's WebView: JavaScript and DOM storage on, non-web schemes handed to other apps, a load
 * result reported through {@link OnLoadListener}, and the user's cookie set per top domain.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CustomWebView extends WebView {

    /**
     * Used to resolve and start intents and to build the progress bar.
     */
    private Context context;
    /**
     * Created lazily by ensureProgressBar; until setProgressDrawable or setProgressDrawableInt
     * runs it stays null and onProgressChanged does nothing.
     */
    private ProgressBar progressBar;
    /**
     * Receives onPageStarted, onPageFinished and non-web links after this view's own handling; its
     * return value from shouldOverrideUrlLoading is ignored.
     */
    private WebViewClient clientDelegate;
    /**
     * Told once per onPageFinished whether loadState ended at success.
     */
    private OnLoadListener onLoadListener;
    /*  webview加载返回状态  0：正在加载，1：加载成功，2：加载失败*/
    public int loadState = 0;

    /**
     * The one-argument constructor delegates here, so settings and clients are installed once per
     * instance.
     */
    public CustomWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initWebView(context);
    }


    /**
     * The top domain of a page address, with a leading dot ("https://quiz.host.example/a" gives
     * ".host.example"); an address without a host gives "".
     */
    public String getTopDomain(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || host.isEmpty()) return "";
        // Keeps the last two dot-separated labels, so "m.a.b.c" splits into four parts and gives
        // ".b.c"; a host of one or two labels, like "localhost", is returned whole behind a dot.
        String[] parts = host.split("\\.");
        if (parts.length <= 2) return "." + host;
        return "." + parts[parts.length - 2] + "." + parts[parts.length - 1];
    }

    /** Sets each "name=value" of {@code cookies} (separated by ";") for {@code domain}. */
    public void syncCookies(String domain, String cookies) {
        // Cookie acceptance is switched on at every call, and flush runs even when cookies is
        // null, so a null string only enables and persists.
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        if (cookies != null) {
            // Pieces are trimmed and empty ones skipped: "a=1; b=2;" makes two calls, "a=1;
            // domain=D; path=/" and "b=2; domain=D; path=/", where D is the given domain.
            for (String cookie : cookies.split(";")) {
                if (!cookie.trim().isEmpty()) {
                    manager.setCookie(domain, cookie.trim() + "; domain=" + domain + "; path=/");
                }
            }
        }
        // Pushes the newly set cookies to persistent storage right away.
        manager.flush();
    }

    /**
     * Same as syncCookies, so a single "name=value" or several separated by ";" are both accepted.
     */
    public void setCookie(String domain, String cookie) {
        syncCookies(domain, cookie);
    }

    public CustomWebView(Context context) {
        this(context, null);
    }

    /**
     * Only one delegate is held; a later call replaces the earlier one, and null stops the
     * forwarding.
     */
    public void setCustomWebViewClient(WebViewClient client) {
        this.clientDelegate = client;
    }

    public interface OnLoadListener {
        void onLoadResult(boolean success);
    }

    public OnLoadListener getOnLoadListener() {
        return onLoadListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    private void initWebView(Context context) {
        this.context = context;
        // This chrome client moves the progress bar with page progress.
        setWebChromeClient(new ProgressChromeClient());
        getSettings().setSupportZoom(false);//支持缩放  false 不支持
        getSettings().setBuiltInZoomControls(false);//不使用内置的缩放控件
        getSettings().setJavaScriptEnabled(true);//支持javascript    true 支持
        getSettings().setDomStorageEnabled(true);//在此页面使用localstorage本地存储
        getSettings().setPluginState(WebSettings.PluginState.ON);//启用插件
        // Mixed content mode exists only from API 21; compatibility mode lets an https page load
        // some http sub-resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any address starting with "http" (which covers "https") or "ftp" takes the else
                // branch; everything else, such as tel: links, is offered to other apps.
                if (!((url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")))) {
                    // If an activity matches, it is started and the view does not navigate; an
                    // exception while parsing or starting returns false, so WebView handles the
                    // address itself.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (canResolveIntent(intent)) {
                            context.startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                    // With no matching activity the delegate is told, and returning true keeps
                    // WebView from loading a scheme it cannot render.
                    if (clientDelegate != null) {
                        clientDelegate.shouldOverrideUrlLoading(view, url);
                    }
                    return true;
                } else {
                    // Web addresses are loaded explicitly in this view and true is returned; one
                    // payment address prefix is loaded with an added Referer header instead.
                    if (!url.startsWith("https://wx.tenpay.com/")) {
                        view.loadUrl(url);
                    } else {
                        Map<String, String> params = new HashMap<>();
                        params.put("Referer", "http://m.lessons.example");
                        view.loadUrl(url, params);
                    }
                    return true;
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new load resets the result to loading, so only errors from this load decide
                // it.
                loadState = 0;
                if (clientDelegate != null) {
                    clientDelegate.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Only a load that saw no error becomes success; a 2 set by an error stays, so the
                // listener gets false.
                if (loadState == 0) {
                    loadState = 1;
                }
                // The listener is told before the delegate's onPageFinished runs.
                if (onLoadListener != null) {
                    onLoadListener.onLoadResult(loadState == 1);
                }
                if (clientDelegate != null) {
                    clientDelegate.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Only main-frame failures count; a failed image or script on the page leaves
                    // the result alone.
                    if (request.isForMainFrame()) {
                        loadState = 2;
                    }
                }

            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older callback carries no request, so any error it reports marks the load
                // failed.
                loadState = 2;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // HTTP error statuses such as 404 for the main page also mark the load failed.
                    if (request.isForMainFrame()) {
                        loadState = 2;
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // never load a page whose certificate failed validation
                handler.cancel();
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

    /**
     * True when at least one activity accepts the intent as a default handler; checking first
     * keeps startActivity from throwing ActivityNotFoundException for unhandled schemes.
     */
    private boolean canResolveIntent(Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Each call reuses the one bar; addView runs only while it has no parent, since adding a view
     * that already has a parent throws.
     */
    public void setProgressDrawable(Drawable drawable) {
        ensureProgressBar();
        progressBar.setProgressDrawable(drawable);
        if (progressBar.getParent() == null) {
            addView(progressBar);
        }
    }

    /**
     * Sets a progress value directly; later page progress from ProgressChromeClient overwrites it.
     */
    public void setProgressDrawableInt(int progress) {
        ensureProgressBar();
        progressBar.setProgress(progress);
        if (progressBar.getParent() == null) {
            addView(progressBar);
        }
    }

    private void ensureProgressBar() {
        if (progressBar == null) {
            // Horizontal style with AbsoluteLayout params of full width and 5 pixels high at (0,
            // 0), so the bar lies along the view's top edge.
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            AbsoluteLayout.LayoutParams progressParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    5, 0, 0);
            progressBar.setLayoutParams(progressParams);
        }
    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // At 100 the bar is hidden; any lower value shows it again and sets it, so it
            // reappears on the next load.
            if (progressBar != null) {
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE)
                        progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);

        }

    }
}
