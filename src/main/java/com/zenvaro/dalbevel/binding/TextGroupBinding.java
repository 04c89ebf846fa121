/*
 * Groups the text views of a priced item: action, title, subtitle, price and original price texts,
 * with a divider and a line view. The tvPrice3 text given to the constructor is not stored, so it
 * cannot be reached through this binding.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TextGroupBinding extends ViewDataBinding {

  public final AppCompatTextView actionText;

  public final AppCompatTextView priceText;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final View dividerView;

  public final AppCompatTextView originalPriceText;

  public final View lineView;

  protected TextGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView actionText, AppCompatTextView priceText, AppCompatTextView titleText,
      AppCompatTextView subtitleText, View dividerView, AppCompatTextView originalPriceText,
      AppCompatTextView tvPrice3, View lineView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionText = actionText;
    this.priceText = priceText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dividerView = dividerView;
    this.originalPriceText = originalPriceText;
    this.lineView = lineView;
  }
}
