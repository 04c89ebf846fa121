/*
 * Abstract binding for a header item with an icon, a label and a root view, plus static factories
 * that inflate its layout.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ItemHeaderBinding extends ViewDataBinding {

  /**
   * Passes the app-wide default binding component from DataBindingUtil, so callers need not supply
   * one.
   */
  public static ItemHeaderBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHeaderBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // inflateInternal inflates the fixed layout id into root, with attachToRoot taking its
    // LayoutInflater meaning, and returns the concrete binding, which is cast to this type.
    return (ItemHeaderBinding) ViewDataBinding.inflateInternal(inflater, 2131493208, root, attachToRoot, component);
  }

  public final AppCompatImageView iconView;

  public final AppCompatTextView labelText;

  public final View rootView;

  protected ItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconView, AppCompatTextView labelText, View rootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.labelText = labelText;
    this.rootView = rootView;
  }
}
