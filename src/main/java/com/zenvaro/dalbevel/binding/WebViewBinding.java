/*
 * Holds a header and an AndroidWebView, plus one bindable fullScreen flag. The getter returns the
 * field, and a subclass implements the setter.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.AndroidWebView;
import com.zenvaro.widget.StateHeadLayout;

public abstract class WebViewBinding extends ViewDataBinding {

  public final StateHeadLayout headLayout;
  public final AndroidWebView webView;

  /**
   * A boxed Boolean, so it has three states: null until set, then true or false.
   */
  @Bindable
  protected Boolean fullScreen;

  protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StateHeadLayout headLayout, AndroidWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headLayout = headLayout;
    this.webView = webView;
  }

  @Nullable
  public Boolean getFullScreen() {
    return fullScreen;
  }

  public abstract void setFullScreen(@Nullable Boolean fullScreen);
}
