/*
 * Abstract data binding that hands the AskLayout view of its layout to callers; a concrete
 * subclass finds that view and passes it to the constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dalbevel.ui.player.view.AskLayout;

public abstract class AskBinding extends ViewDataBinding {

  public final AskLayout askLayout;

  protected AskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AskLayout askLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.askLayout = askLayout;
  }
}
