/*
 * Abstract binding for a web page screen with a back button, a root layout and a CustomWebView as
 * final fields. The click handler lives in mClickHandler, which subclasses set through
 * setClickHandler and getClickHandler returns unchanged, null before then.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateConstraintLayout;
import com.zenvaro.widget.StateImageView;
import com.dalbevel.widget.CustomWebView;

public abstract class WebBinding2 extends ViewDataBinding {
    protected View.OnClickListener mClickHandler;
    public final StateImageView backButton;
    public final StateConstraintLayout rootLayout;
    public final CustomWebView webView;

    protected WebBinding2(Object bindingComponent, View root, int localFieldCount
        , StateImageView backButton, StateConstraintLayout rootLayout, CustomWebView webView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.rootLayout = rootLayout;
        this.webView = webView;
    }

    public View.OnClickListener getClickHandler() {
        return mClickHandler;
    }

    public abstract void setClickHandler(View.OnClickListener ClickHandler);
}
