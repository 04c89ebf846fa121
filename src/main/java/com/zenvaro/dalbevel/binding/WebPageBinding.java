/*
 * Abstract data-binding holder for a page with two CustomWebView instances and a close image, all
 * stored as final fields by the constructor after ViewDataBinding's own setup.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.widget.CustomWebView;

public abstract class WebPageBinding extends ViewDataBinding {

  public final CustomWebView contentWebView;

  public final AppCompatImageView closeImage;

  public final CustomWebView previewWebView;

  // The same two views under the names InteractionLayout reads.
  public final CustomWebView tipsWebView;

  public final AppCompatImageView tipsImg;

  protected WebPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomWebView contentWebView, AppCompatImageView closeImage, CustomWebView previewWebView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentWebView = contentWebView;
    this.closeImage = closeImage;
    this.previewWebView = previewWebView;
    // These fields are final and are assigned from the same parameters, so tipsWebView and
    // previewWebView, and tipsImg and closeImage, can never refer to different views.
    this.tipsWebView = previewWebView;
    this.tipsImg = closeImage;
  }
}
