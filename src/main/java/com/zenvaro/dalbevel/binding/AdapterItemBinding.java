/*
 * Abstract data-binding base for a layout with one text view and a bindable AdapterItem. A
 * concrete subclass supplies the views through the constructor and decides how the item reaches
 * them.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.AdapterItem;

public abstract class AdapterItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView nameText;

  @Bindable
  protected AdapterItem item;

  /**
   * Calls the ViewDataBinding constructor first, then keeps nameText for direct access.
   */
  protected AdapterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imageImage, AppCompatTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
  }
}
