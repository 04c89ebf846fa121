/*
 * Abstract binding for an image card with a title, subtitle, cover image and divider; it has no
 * bound variables, only view references set once in the constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ImageCardBinding extends ViewDataBinding {
  public final AppCompatTextView titleText;

  public final ShapeableImageView coverImage;

  public final AppCompatTextView subtitleText;

  public final View divider;

  /**
   * The layout's Barrier arrives with the other mapped views; only the four widgets below become
   * public fields.
   */
  protected ImageCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, AppCompatTextView titleText, ShapeableImageView coverImage,
      AppCompatTextView subtitleText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.coverImage = coverImage;
    this.subtitleText = subtitleText;
    this.divider = divider;
  }
}
