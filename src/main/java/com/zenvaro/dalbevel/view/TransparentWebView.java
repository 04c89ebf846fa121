/*
 * A WebView with a transparent background, no zoom and JavaScript on that tracks whether its main
 * page loaded and reports it through a listener. onPageStarted resets loadState to 0, the error
 * callbacks set it to 2, and onPageFinished turns 0 into 1 and tells the listener whether it is 1.
 * showTime is supplied from outside and passed back unchanged as the listener's loadTime. Links
 * with http or https schemes load in this view; other schemes are handed to an activity as a VIEW
 * intent.
 */
package com.zenvaro.dalbevel.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvaro.dalbevel.util.LogUtil;

public class TransparentWebView extends WebView{
    private Context             context;
    /**
     * 0 while loading, 1 when the page finished without an error, 2 after an error since the last
     * page start.
     */
    public int loadState = 0;
    /**
     * Only stored here and passed back to the listener with the load result.
     */
    private long                showTime;

    private OnLoadListener      onLoadListener;

    public OnLoadListener getOnLoadListener() {
        return onLoadListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public long getShowTime() {
        return showTime;
    }
    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public TransparentWebView(Context context, AttributeSet attrs){
        super(context, attrs);
        setupWebView(context);
    }

    private void setupWebView(Context context){
        this.context = context;
        setWebChromeClient(new WebChromeClient());
        // A colour value of 0 is fully transparent, so whatever is behind the view shows through.
        setBackgroundColor(0);
        getSettings().setSupportZoom(false);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links are loaded in this same view, and returning true stops the WebView
                // from handling them again.
                if(url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                }

                // Any other scheme is opened as a VIEW intent when an activity can handle it; if
                // none can, the link is still consumed and nothing happens.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (canHandleIntent(intent)) {
                        context.startActivity(intent);
                        return true;
                    }else{
                        return true;
                    }
                } catch (Exception e) {
                    // Returning false leaves the URL to the WebView when parsing or starting the
                    // intent throws.
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadState = 0;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A state of 2 is kept, so an error earlier in the load makes the listener receive
                // false.
                if (loadState == 0){
                    loadState = 1;
                }
                if(onLoadListener != null){
                    onLoadListener.onPageLoaded(loadState == 1, showTime);
                }
                LogUtil.log("tag","onPageFinished"+loadState);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only failures of the main frame mark the page as failed; errors from
                // sub-resources such as images are ignored.
                if(request.isForMainFrame()){
                    loadState = 2;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The older error callback has no request to check, so any error it reports marks
                // the page as failed.
                loadState = 2;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP){
                    if(request.isForMainFrame()){
                        loadState = 2;
                    }
                }
            }
        });
    }

    private boolean canHandleIntent(Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which
        // startActivity with an implicit intent requires.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public interface OnLoadListener{
        void onPageLoaded(boolean success, long loadTime);
    }
}
