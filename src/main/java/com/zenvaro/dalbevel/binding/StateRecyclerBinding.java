/*
 * Exposes a RecyclerView and the StateConstraintLayout around it as fields; it binds no variables.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateConstraintLayout;

public abstract class StateRecyclerBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView itemList;


  @NonNull
  public final StateConstraintLayout stateLayout;

  /**
   * Assigns itemList and stateLayout after forwarding the local field count to ViewDataBinding.
   */
  protected StateRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView itemList, StateConstraintLayout stateLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemList = itemList;
    this.stateLayout = stateLayout;
  }
}
