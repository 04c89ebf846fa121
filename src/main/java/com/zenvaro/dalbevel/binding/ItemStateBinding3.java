/*
 * Declares the four views of the message dialog layout and the dialog-state variable. A subclass
 * fills the view fields from its mapped slots and decides in setState how a new state is stored
 * and rebound. getState just returns the stored state, which is null until one is set.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.dialog.MessageDialog;

/**
 * The message dialog: title, message, two buttons and a container for a custom view.
 */
public abstract class ItemStateBinding3 extends ViewDataBinding {
  public final AppCompatTextView titleText;

  public final AppCompatTextView statusText;

  public final FrameLayout container;

  public final AppCompatTextView subText;

  /**
   * Written by the subclass's setState and read back by getState and the binding pass.
   */
  @Nullable
  protected MessageDialog.MessageDialogState mState;

  protected ItemStateBinding3(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView titleText, AppCompatTextView statusText, FrameLayout container, AppCompatTextView subText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.statusText = statusText;
    this.container = container;
    this.subText = subText;
  }

  public abstract void setState(@Nullable MessageDialog.MessageDialogState state);

  @Nullable
  public MessageDialog.MessageDialogState getState() {
    return mState;
  }
}
