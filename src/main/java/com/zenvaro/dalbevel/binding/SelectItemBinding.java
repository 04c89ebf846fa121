/*
 * Abstract data-binding holder for a selectable row with four text views and a container, plus a
 * nullable Boolean selected state set through the abstract setSelected. The static inflate methods
 * build the row from one fixed layout resource, with no parent and without attaching, and return
 * the binding typed as SelectItemBinding.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class SelectItemBinding extends ViewDataBinding {

  public final LinearLayout container;

  protected Boolean selected;

  public final TextView titleView;

  public final TextView leftText;

  public final TextView rightText;

  public final TextView subText;

  protected SelectItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, TextView leftText, TextView rightText, TextView subText,
      LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.leftText = leftText;
    this.rightText = rightText;
    this.subText = subText;
    this.container = container;
  }

  /**
   * Passes DataBindingUtil's default component on to inflateWithBinding.
   */
  @NonNull
  public static SelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithBinding(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectItemBinding inflateWithBinding(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SelectItemBinding>inflateInternal(inflater, 2131493237, null, false, component);
  }

  public abstract void setSelected(@Nullable Boolean selected);
}
