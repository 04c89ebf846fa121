/*
 * Abstract data binding that exposes a HorizontalScrollView and its LinearLayout container as
 * final fields, assigned once in the constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ScrollContainerBinding extends ViewDataBinding {

  public final LinearLayout container;

  public final HorizontalScrollView scrollView;

  protected ScrollContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, HorizontalScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.scrollView = scrollView;
  }
}
