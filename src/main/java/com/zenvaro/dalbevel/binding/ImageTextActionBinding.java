/*
 * Gives callers an icon, a label and a value view, and holds a bindable click listener that a
 * subclass stores and attaches through setClickListener.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextActionBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView valueView;

  /**
   * A subclass's setClickListener writes this listener, and that implementation decides which
   * views receive it.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  @NonNull
  public final TextView labelView;

  /**
   * Keeps the three views passed in and forwards the local field count to ViewDataBinding.
   */
  protected ImageTextActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconView, TextView labelView, AppCompatTextView valueView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.labelView = labelView;
    this.valueView = valueView;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
