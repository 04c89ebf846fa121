/*
 * An abstract binding that exposes a single StateHeadLayout as a final field, set once from the
 * view handed to the constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateHeadLayout;

public abstract class HeadBinding3 extends ViewDataBinding {
  @NonNull
  public final StateHeadLayout headLayout;

  protected HeadBinding3(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, StateHeadLayout headLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headLayout = headLayout;
  }
}
