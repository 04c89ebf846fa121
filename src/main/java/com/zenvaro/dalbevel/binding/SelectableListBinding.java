/*
 * Abstract Data Binding holder for a selectable list section with a divider, count and name texts,
 * a StateTextView action and a RecyclerView. Its two variables, an ObservableBoolean selection
 * state and a click listener, are set through abstract methods that a concrete subclass
 * implements.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectableListBinding extends ViewDataBinding {
  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final com.zenvaro.widget.StateTextView actionText;

  @NonNull
  public final RecyclerView listView;

  /**
   * Held as an ObservableBoolean, so a change to its value can notify the binding without
   * setSelectedState being called again.
   */
  protected ObservableBoolean observableSelected;

  protected android.view.View.OnClickListener clickListener;

  protected SelectableListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerView, AppCompatTextView countText, com.zenvaro.widget.StateTextView actionText,
      RecyclerView listView, AppCompatTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerView = dividerView;
    this.countText = countText;
    this.nameText = nameText;
    this.actionText = actionText;
    this.listView = listView;
  }

  public abstract void setSelectedState(@Nullable ObservableBoolean observableSelected);

  /**
   * Has no getter here; the listener is reachable only through the protected field.
   */
  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
}
