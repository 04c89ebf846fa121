/*
 * Exposes a layout's RecyclerView and StateHeadLayout as ready-made fields so callers need no view
 * lookups; it binds no variables.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateHeadLayout;

public abstract class HeadRecyclerBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView itemList;

  /**
   * Both views are assigned here even though headLayout is declared below, because a final field
   * only has to be set before the constructor returns.
   */
  protected HeadRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView itemList, StateHeadLayout headLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemList = itemList;
    this.headLayout = headLayout;
  }

  @NonNull
  public final StateHeadLayout headLayout;
}
