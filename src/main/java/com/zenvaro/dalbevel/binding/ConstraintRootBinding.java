/*
 * Abstract data-binding holder whose only view reference is the ConstraintLayout passed in, kept
 * as a final field; the other constructor arguments go to ViewDataBinding unchanged.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ConstraintRootBinding extends ViewDataBinding {

  public final ConstraintLayout rootLayout;

  protected ConstraintRootBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
