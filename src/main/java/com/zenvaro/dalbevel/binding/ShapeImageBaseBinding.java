/*
 * Abstract binding for an image item layout that exposes thirteen text and image views as public
 * final fields. A concrete subclass locates the views and passes them all to the constructor in
 * one call; no variables are declared, so the fields are the whole interface. The constructor's
 * parameter order differs from the field order and also includes a ShapeableImageView and a
 * ConstraintLayout, so a caller must follow the parameter list rather than the field list.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ShapeImageBaseBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final AppCompatTextView descText;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView studentDescText;

  @NonNull
  public final AppCompatTextView teacherText;

  @NonNull
  public final AppCompatImageView typeIcon;

  @NonNull
  public final AppCompatImageView pictureView;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatTextView timeText;

  protected ShapeImageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconView, AppCompatTextView actionText, ShapeableImageView shapeImage,
      AppCompatTextView descText, AppCompatTextView footerText, AppCompatTextView subtitleText,
      AppCompatImageView imageView, AppCompatTextView titleText, ConstraintLayout rootLayout,
      AppCompatTextView studentDescText, AppCompatTextView teacherText, AppCompatImageView typeIcon,
      AppCompatImageView pictureView, AppCompatTextView dateText, AppCompatTextView timeText) {
    // Each assignment copies the parameter of the same name; keep the names matched when
    // reordering parameters, since most neighbouring arguments share the same view type and a swap
    // would still compile.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.actionText = actionText;
    this.imageView = imageView;
    this.descText = descText;
    this.footerText = footerText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.studentDescText = studentDescText;
    this.teacherText = teacherText;
    this.typeIcon = typeIcon;
    this.pictureView = pictureView;
    this.dateText = dateText;
    this.timeText = timeText;
  }
}
