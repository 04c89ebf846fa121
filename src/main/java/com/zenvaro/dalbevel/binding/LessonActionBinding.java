/*
 * Exposes the views of a lesson action row and holds a bindable click listener, which subclasses
 * store through setClickListener and callers read back through getClickListener.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateImageView;

public abstract class LessonActionBinding extends ViewDataBinding {
  /**
   * A StateImageView is used for the icon, unlike the plain image views elsewhere in this package.
   */
  @NonNull
  public final StateImageView iconView;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final AppCompatTextView labelView;

  @NonNull
  public final View line1;

  @NonNull
  public final View line3;

  @NonNull
  public final View status4;

  @NonNull
  public final AppCompatTextView valueView;

  /**
   * Written by the setClickListener implementation; getClickListener returns it unchanged, or null
   * if none was stored.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Forwards the local field count to ViewDataBinding and assigns the icon, label, value, item
   * layout, line1, line3 and status4 views to the public fields.
   */
  protected LessonActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StateImageView iconView, AppCompatTextView labelView, View line1, AppCompatTextView line2,
      View line3, AppCompatTextView status2View, View status4, AppCompatTextView status4View,
      ConstraintLayout itemLayout, AppCompatTextView statusView, AppCompatImageView statusIcon,
      AppCompatTextView valueView, AppCompatTextView noteView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.labelView = labelView;
    this.line1 = line1;
    this.line3 = line3;
    this.status4 = status4;
    this.itemLayout = itemLayout;
    this.valueView = valueView;
  }

  /**
   * A subclass implements this to store the listener and attach it to the row's views.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }
}
