package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The extra menu view added to the HD right menu.
 */
public abstract class MenuExtraBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  protected MenuExtraBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
