/*
 * Abstract binding for a pull-to-refresh list made of a RecyclerView, a StateConstraintLayout and
 * a SmartRefreshLayout, with a click listener as its only variable.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateConstraintLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class RefreshListBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  public final StateConstraintLayout stateLayout;

  public final SmartRefreshLayout refreshLayout;

  protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, StateConstraintLayout stateLayout,
      SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.stateLayout = stateLayout;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Implemented by a subclass; this class has no listener field or getter, so the listener cannot
   * be read back from here.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);
}
