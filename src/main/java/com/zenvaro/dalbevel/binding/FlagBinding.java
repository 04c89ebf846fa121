/*
 * Abstract binding holding one label view and a Boolean flag variable; setFlag is left to a
 * subclass, and getFlag returns the stored value.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class FlagBinding extends ViewDataBinding {
  public final AppCompatTextView labelText;

  /**
   * Boxed, so it is null before any flag is stored; callers that unbox getFlag must check for
   * that.
   */
  protected Boolean mFlag;

  protected FlagBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelText = labelText;
  }

  public abstract void setFlag(Boolean flag);

  public Boolean getFlag() {
    return mFlag;
  }
}
