/*
 * An abstract binding for an input row: a title text, a confirm text, an edit field and a divider.
 * All four are exposed as final fields and assigned once in the constructor from the views a
 * subclass passes in.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class InputEditBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView confirmText;

  @NonNull
  public final AppCompatEditText inputEdit;

  @NonNull
  public final View divider;

  protected InputEditBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, AppCompatTextView titleText, AppCompatTextView confirmText,
      AppCompatEditText inputEdit, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.confirmText = confirmText;
    this.inputEdit = inputEdit;
    this.divider = divider;
  }
}
