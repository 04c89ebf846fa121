/*
 * An abstract binding for a web page screen. It exposes a StateImageView, a StateConstraintLayout
 * content area and a CustomWebView as final fields set in the constructor. A click-listener
 * variable is declared, and its setter is left to subclasses.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateConstraintLayout;
import com.zenvaro.widget.StateImageView;
import com.dalbevel.widget.CustomWebView;

public abstract class WebBinding3 extends ViewDataBinding {
  @NonNull
  public final StateImageView imageView;

  @NonNull
  public final StateConstraintLayout contentLayout;

  @NonNull
  public final CustomWebView webView;

  /**
   * Set by subclasses through setClickListener; no getter is declared in this class.
   */
  protected View.OnClickListener clickListener;

  protected WebBinding3(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, StateImageView imageView, StateConstraintLayout contentLayout,
      CustomWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.webView = webView;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
