/*
 * Abstract binding for a web screen with a status bar view and a title, exposing its views as
 * final fields and declaring no variables. stateFlag is a ViewStubProxy, so the view behind it
 * exists only once the stub is inflated; check isInflated before using its root or binding.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.zenvaro.widget.StateConstraintLayout;
import com.dalbevel.widget.CustomWebView;
import com.dalbevel.widget.StatusBarView;

public abstract class WebStatusBinding extends ViewDataBinding {
    public final ViewStubProxy stateFlag;
    public final StateConstraintLayout rootLayout;
    public final StatusBarView statusBar;
    public final AppCompatTextView titleText;
    public final CustomWebView webView;

    protected WebStatusBinding(Object bindingComponent, View root, int localFieldCount
        , ViewStubProxy stateFlag, StateConstraintLayout rootLayout, StatusBarView statusBar, AppCompatTextView titleText
        , CustomWebView webView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.stateFlag = stateFlag;
        this.rootLayout = rootLayout;
        this.statusBar = statusBar;
        this.titleText = titleText;
        this.webView = webView;
    }
}
