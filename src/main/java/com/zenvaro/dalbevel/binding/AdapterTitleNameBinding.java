/*
 * Abstract data-binding holder exposing a title text view and a divider as final fields, with a
 * protected slot for the bound AdapterTitleName; the constructor hands the component, root and
 * field count to ViewDataBinding.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.AdapterTitleName;

public abstract class AdapterTitleNameBinding extends ViewDataBinding {

  protected AdapterTitleName titleName;

  public final View titleDivider;

  public final AppCompatTextView titleText;

  protected AdapterTitleNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View titleDivider, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleDivider = titleDivider;
    this.titleText = titleText;
  }
}
