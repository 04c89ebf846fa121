/*
 * Abstract data binding that exposes a header's back button, icon, title text, divider and root
 * StateHeadLayout as final fields, each set once in the constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateHeadLayout;

public abstract class HeadBinding extends ViewDataBinding {

  public final AppCompatImageView backButton;

  public final View divider;

  public final AppCompatImageView icon;

  public final StateHeadLayout rootLayout;

  public final TextView titleText;

  /**
   * Arguments arrive in a different order from the fields, with divider and title ahead of the
   * back button, so subclasses must follow this parameter list.
   */
  protected HeadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, TextView titleText, AppCompatImageView backButton,
      StateHeadLayout rootLayout, AppCompatImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.divider = divider;
    this.icon = icon;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }
}
