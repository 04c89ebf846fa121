/*
 * Abstract binding for one message row: an indicator view, title, status, sub and action texts, a
 * container and a divider. The row's content is supplied through setState, which a subclass
 * implements.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.dialog.MessageDialog;

/**
 * One row showing a MessageDialog.MessageDialogState. The state is the only bindable variable.
 */
public abstract class MessageStateItemBinding extends ViewDataBinding {
  public final View indicator;

  public final AppCompatTextView titleText;

  public final LinearLayout container;

  public final TextView statusText;

  public final AppCompatTextView subText;

  public final AppCompatTextView actionText;

  public final View divider;

  /**
   * Never assigned here; it holds null until a subclass's setState stores a value.
   */
  protected MessageDialog.MessageDialogState mState;

  /**
   * All seven views are kept and matched by position, so the subclass must pass them in exactly
   * this order.
   */
  protected MessageStateItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View indicator, AppCompatTextView titleText, LinearLayout container, TextView statusText,
      AppCompatTextView subText, AppCompatTextView actionText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.titleText = titleText;
    this.container = container;
    this.statusText = statusText;
    this.subText = subText;
    this.actionText = actionText;
    this.divider = divider;
  }

  public abstract void setState(MessageDialog.MessageDialogState state);
}
