/*
 * Abstract data-binding base for a layout holding a RecyclerView and an empty-state text. Only the
 * RecyclerView is exposed as a field, and the class has no bindable variables.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBinding2 extends ViewDataBinding {
  @NonNull
  public final RecyclerView listView;

  /**
   * Calls the ViewDataBinding constructor, then keeps listView.
   */
  protected ListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listView, AppCompatTextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
  }
}
