/*
 * Abstract data-binding base for a label inside a ConstraintLayout. Its bindable variable is an
 * ObservableBoolean for the selected state, set through the abstract setSelectedState.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

public abstract class SelectableLabelBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView labelText;

  /**
   * An ObservableBoolean lets a subclass react to later changes of its value, not only to
   * setSelectedState replacing the object.
   */
  @Bindable
  protected ObservableBoolean selectedState;

  /**
   * Calls the ViewDataBinding constructor first, then keeps the root layout and the label.
   */
  protected SelectableLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, AppCompatTextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.labelText = labelText;
  }

  public abstract void setSelectedState(@Nullable ObservableBoolean selectedState);
}
