/*
 * Abstract binding for a card with an icon, title, subtitle, divider and container; it has no
 * bound variables.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ShapeCardBinding extends ViewDataBinding {
  public final AppCompatImageView iconView;

  public final AppCompatTextView titleText;

  public final View divider;

  public final AppCompatTextView subtitleText;

  public final ConstraintLayout container;

  /**
   * Receives seven mapped views in the subclass's order and keeps five; the image view and value
   * text are reachable only through the view tree.
   */
  protected ShapeCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconView, AppCompatTextView titleText, View divider,
      AppCompatTextView subtitleText, AppCompatImageView imageView,
      AppCompatTextView valueText, ConstraintLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.titleText = titleText;
    this.divider = divider;
    this.subtitleText = subtitleText;
    this.container = container;
  }
}
