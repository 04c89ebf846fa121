/*
 * Holds typed references to a RecyclerView and a StateConstraintLayout, set once by the
 * constructor after ViewDataBinding receives the binding component, root and local field count.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateConstraintLayout;

public abstract class ListStateBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StateConstraintLayout stateLayout;

  protected ListStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, StateConstraintLayout stateLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.stateLayout = stateLayout;
  }
}
