/*
 * Abstract data-binding base for an image-and-text layout that exposes no view fields and no
 * bindable variables, so callers work only with the root view.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {
  protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView priceImage, AppCompatTextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
