/*
 * Abstract binding for a web page layout with a status bar view, a title text, a CustomWebView, a
 * StateConstraintLayout content layout and a view stub; it declares no variables.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.zenvaro.widget.StateConstraintLayout;
import com.dalbevel.widget.CustomWebView;
import com.dalbevel.widget.StatusBarView;

public abstract class WebToolbarBinding extends ViewDataBinding {
    /**
     * Wraps a ViewStub whose view exists only after the stub is inflated, so check
     * stubProxy.isInflated() before using getRoot().
     */
    public final ViewStubProxy stubProxy;
    public final StateConstraintLayout contentLayout;
    public final StatusBarView statusBar;
    public final AppCompatTextView titleText;
    public final CustomWebView webView;

    /**
     * The five views are stored under the same names as their parameters, in the order they are
     * passed.
     */
    protected WebToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ViewStubProxy stubProxy
        , StateConstraintLayout contentLayout
        , StatusBarView statusBar
        , AppCompatTextView titleText
        , CustomWebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stubProxy = stubProxy;
        this.contentLayout = contentLayout;
        this.statusBar = statusBar;
        this.titleText = titleText;
        this.webView = webView;
    }


}
