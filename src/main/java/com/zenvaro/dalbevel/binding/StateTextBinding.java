/*
 * Gives typed access to one text view; the concrete binding subclass finds it and hands it, with
 * the root, to the protected constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * A single state text.
 */
public abstract class StateTextBinding extends ViewDataBinding {
  public final AppCompatTextView stateText;

  protected StateTextBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView stateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stateText = stateText;
  }
}
