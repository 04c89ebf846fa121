package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevel.widget.StateFrameLayout;

/**
 * A list in a state container.
 */
public abstract class RecyclerLayoutBinding2 extends ViewDataBinding {
  public final StateFrameLayout stateContainer;

  public final RecyclerView recyclerView;

  protected RecyclerLayoutBinding2(Object _bindingComponent, View _root, int _localFieldCount, StateFrameLayout stateContainer, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stateContainer = stateContainer;
    this.recyclerView = recyclerView;
  }
}
