/*
 * Abstract binding that exposes a single InteractiveLayout view and declares no bindable
 * variables; concrete subclasses supply that view through the constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.ui.player.view.InteractiveLayout;

public abstract class InteractiveLayoutBinding extends ViewDataBinding {
  @NonNull
  public final InteractiveLayout interactiveLayout;

  protected InteractiveLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      InteractiveLayout interactiveLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.interactiveLayout = interactiveLayout;
  }
}
