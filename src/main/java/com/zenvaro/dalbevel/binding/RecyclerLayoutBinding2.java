/*
 * Abstract binding that holds the two views of a list layout, a state container and a
 * RecyclerView, which a subclass finds and passes to the constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateConstraintLayout;

/**
 * A list in a state container.
 */
public abstract class RecyclerLayoutBinding2 extends ViewDataBinding {
  public final StateConstraintLayout stateContainer;

  public final RecyclerView recyclerView;

  /**
   * RecyclerLayoutBinding2Impl passes zero observable slots here, as it observes nothing.
   */
  protected RecyclerLayoutBinding2(Object _bindingComponent, View _root, int _localFieldCount, StateConstraintLayout stateContainer, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stateContainer = stateContainer;
    this.recyclerView = recyclerView;
  }
}
