/*
 * Abstract base for a web page binding with a StateHeadLayout, a ViewStubProxy around a stub that
 * may not be inflated yet, and a CustomWebView, plus one Boolean flag variable. Subclasses
 * implement setFlag, and getFlag only returns mFlag, which stays null until a setter writes it.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.zenvaro.widget.StateHeadLayout;
import com.dalbevel.widget.CustomWebView;

public abstract class WebBinding extends ViewDataBinding {
    @NonNull
    public final StateHeadLayout headLayout;
    /**
     * Held as a ViewStubProxy rather than a view, because the stub's content exists only after
     * inflation and the proxy remains valid before and after it.
     */
    @NonNull
    public final ViewStubProxy viewStub;
    @NonNull
    public final CustomWebView webView;
    /**
     * Boxed Boolean, so null (never set) is distinct from false; a caller that unboxes getFlag()
     * before any set throws NullPointerException.
     */
    protected Boolean mFlag;
    protected WebBinding(Object _bindingComponent, View _root, int _localFieldCount
        , StateHeadLayout headLayout
        , ViewStubProxy viewStub
        , CustomWebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headLayout = headLayout;
        this.viewStub = viewStub;
        this.webView = webView;
    }
    public abstract void setFlag(@Nullable Boolean flag);
    @Nullable
    public Boolean getFlag() {
        return mFlag;
    }
}
