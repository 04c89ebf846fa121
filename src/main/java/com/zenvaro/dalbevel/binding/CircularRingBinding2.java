/*
 * Abstract data-binding base for a layout built around a CircularRing, with title and count text,
 * icon and close images and two plain views. Its only bindable variable is a click listener. A
 * concrete subclass implements setClickListener and decides which views receive it.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.CircularRing;

public abstract class CircularRingBinding2 extends ViewDataBinding {
  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final CircularRing progressRing;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final View lineView;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final AppCompatTextView countText;

  /**
   * Protected, with no getter in this class, so outside code can set the listener but cannot read
   * it back.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Calls the ViewDataBinding constructor, then keeps seven of the passed views as public fields
   * for callers.
   */
  protected CircularRingBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerView, AppCompatTextView titleText, CircularRing progressRing,
      AppCompatImageView iconImage, View lineView, AppCompatImageView closeImage,
      AppCompatTextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerView = dividerView;
    this.titleText = titleText;
    this.progressRing = progressRing;
    this.iconImage = iconImage;
    this.lineView = lineView;
    this.closeImage = closeImage;
    this.countText = countText;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
