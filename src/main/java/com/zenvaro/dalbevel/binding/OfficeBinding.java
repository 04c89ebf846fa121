/*
 * Abstract Data Binding holder exposing a single OfficeView as a final public field, taken from
 * the constructor alongside the usual ViewDataBinding arguments.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.widget.OfficeView;

public abstract class OfficeBinding extends ViewDataBinding {
  @NonNull
  public final OfficeView officeView;

  protected OfficeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      OfficeView officeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.officeView = officeView;
  }
}
