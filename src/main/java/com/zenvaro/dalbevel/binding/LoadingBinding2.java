/*
 * Gives typed access to a loading layout's overlay, message text and progress bar. Both inflate
 * methods end in ViewDataBinding.inflateInternal, and the binding it creates fills these final
 * fields through the protected constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LoadingBinding2 extends ViewDataBinding {
  public final View overlay;

  public final AppCompatTextView messageText;

  public final ProgressBar progressBar;

  protected LoadingBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      View overlay, AppCompatTextView messageText, ProgressBar progressBar,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.overlay = overlay;
    this.messageText = messageText;
    this.progressBar = progressBar;
  }

  /**
   * Passes the component set through DataBindingUtil.setDefaultComponent, which is null when none
   * was set, so custom binding adapters apply.
   */
  public static LoadingBinding2 inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoadingBinding2 inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<LoadingBinding2>inflateInternal(inflater, 2131493160, root, attachToRoot, component);
  }
}
