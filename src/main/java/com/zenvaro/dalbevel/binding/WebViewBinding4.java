/*
 * Abstract binding for a page with two CustomWebView instances, back and share buttons, a divider
 * and an overlay view. It is driven by one ObservableBoolean loading variable, whose setter
 * subclasses implement.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.widget.CustomWebView;

public abstract class WebViewBinding4 extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView shareButton;

  @NonNull
  public final CustomWebView secondWebView;

  @NonNull
  public final View overlay;

  @NonNull
  public final CustomWebView webView;

  @NonNull
  public final ConstraintLayout rootLayout;

  protected ObservableBoolean loading;

  /**
   * The constructor takes the root layout and the first web view ahead of the other views, so a
   * subclass must pass its views in this parameter order rather than in the field order.
   */
  protected WebViewBinding4(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, CustomWebView webView, View divider,
      AppCompatImageView backButton, AppCompatImageView shareButton,
      CustomWebView secondWebView, View overlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.backButton = backButton;
    this.shareButton = shareButton;
    this.secondWebView = secondWebView;
    this.overlay = overlay;
    this.webView = webView;
    this.rootLayout = rootLayout;
  }

  public abstract void setLoading(@Nullable ObservableBoolean loading);

  /**
   * Returns the stored ObservableBoolean object, or null before setLoading has stored one.
   */
  @Nullable
  public ObservableBoolean getLoading() {
    return loading;
  }
}
