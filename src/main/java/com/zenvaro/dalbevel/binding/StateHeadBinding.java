/*
 * Abstract Data Binding holder for a layout whose only exposed view is a StateHeadLayout, kept as
 * a final public field assigned in the constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateHeadLayout;

public abstract class StateHeadBinding extends ViewDataBinding {
  @NonNull
  public final StateHeadLayout stateHeadLayout;

  protected StateHeadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StateHeadLayout stateHeadLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stateHeadLayout = stateHeadLayout;
  }
}
