/*
 * Abstract binding that exposes three views as public final fields: an error ViewStubProxy, a
 * StateConstraintLayout and a CustomWebView. It declares no variables and mirrors
 * StatusBarWebBinding without the status bar.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding2 extends ViewDataBinding {

    protected WebViewBinding2(Object bindingComponent, View root, int localFieldCount,
                             androidx.databinding.ViewStubProxy ErrorStub,
                             com.zenvaro.widget.StateConstraintLayout ContentLayout,
                             com.dalbevel.widget.CustomWebView WebView) {
        super(bindingComponent, root, localFieldCount);
        this.errorStub = ErrorStub;
        this.contentLayout = ContentLayout;
        this.webView = WebView;
    }

    /**
     * errorStub has no view until inflated, so check isInflated() before reading getRoot().
     */
    public final androidx.databinding.ViewStubProxy errorStub;
    public final com.zenvaro.widget.StateConstraintLayout contentLayout;
    public final com.dalbevel.widget.CustomWebView webView;

}
