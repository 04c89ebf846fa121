/*
 * Abstract Data Binding holder for a selectable icon. It keeps the StateImageView as a field, plus
 * protected selected and click listener variables with no accessors declared here. The text view
 * argument is received but not stored.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateImageView;

public abstract class SelectIconBinding extends ViewDataBinding {
  @NonNull
  public final StateImageView iconView;

  protected Boolean selected;

  protected android.view.View.OnClickListener clickListener;

  protected SelectIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StateImageView iconView, AppCompatTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
  }
}
