/*
 * Wraps a layout holding a MaxRecyclerView list; the title text given to the constructor is not
 * kept, so the list is the only view reachable through this binding.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.widget.MaxRecyclerView;

public abstract class MaxListBinding extends ViewDataBinding {

  public final MaxRecyclerView list;

  protected MaxListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaxRecyclerView list, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }
}
