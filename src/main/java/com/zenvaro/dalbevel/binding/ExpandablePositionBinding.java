/*
 * Abstract data-binding base for a row with a title between top and bottom lines and a nested
 * RecyclerView, bound to an Integer position and a click listener. Each bindable variable has an
 * abstract setter, implemented by the subclass, and a getter that returns the protected field.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ExpandablePositionBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View topLine;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final RecyclerView listView;

  /**
   * Boxed Integer, so it can be null. Unboxing a null value into an int without a check throws
   * NullPointerException.
   */
  @Bindable
  protected Integer position;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Calls the ViewDataBinding constructor first, then keeps five of the passed views as public
   * fields.
   */
  protected ExpandablePositionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, View topLine, AppCompatTextView titleText, View bottomLine,
      LinearLayout layout, RecyclerView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.topLine = topLine;
    this.titleText = titleText;
    this.bottomLine = bottomLine;
    this.listView = listView;
  }

  /**
   * Returns null when no position has been stored; callers must check before unboxing.
   */
  @Nullable
  public Integer getPosition() {
    return position;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
