/*
 * Abstract binding that exposes four views of a layout as public final fields: an error
 * ViewStubProxy, a StateConstraintLayout, a StatusBarView and a CustomWebView. It declares no
 * variables.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class StatusBarWebBinding extends ViewDataBinding {

    /**
     * Views arrive by position; the two custom widget types and the stub proxy are distinct types,
     * so a swapped argument fails to compile.
     */
    protected StatusBarWebBinding(Object bindingComponent, View root, int localFieldCount,
                                  androidx.databinding.ViewStubProxy ErrorStub,
                                  com.zenvaro.widget.StateConstraintLayout ContentLayout,
                                  com.dalbevel.widget.StatusBarView StatusBar,
                                  androidx.appcompat.widget.AppCompatTextView TitleText,
                                  com.dalbevel.widget.CustomWebView WebView) {
        super(bindingComponent, root, localFieldCount);
        this.errorStub = ErrorStub;
        this.contentLayout = ContentLayout;
        this.statusBar = StatusBar;
        this.webView = WebView;
    }

    /**
     * errorStub holds no view until the stub is inflated, so check isInflated() before reading
     * getRoot() or getBinding().
     */
    public final androidx.databinding.ViewStubProxy errorStub;
    public final com.zenvaro.widget.StateConstraintLayout contentLayout;
    public final com.dalbevel.widget.StatusBarView statusBar;
    public final com.dalbevel.widget.CustomWebView webView;

}
