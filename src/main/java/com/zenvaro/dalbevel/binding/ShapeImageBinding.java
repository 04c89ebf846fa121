/*
 * Abstract data binding for a layout that holds one ShapeableImageView, exposed as imageView once
 * a generated subclass has located it in the view tree.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * A single shaped image.
 */
public abstract class ShapeImageBinding extends ViewDataBinding {
  public final ShapeableImageView imageView;

  protected ShapeImageBinding(Object _bindingComponent, View _root, int _localFieldCount, ShapeableImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }
}
