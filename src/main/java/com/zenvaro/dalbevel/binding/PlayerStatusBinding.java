/*
 * Holds a player status panel: title, subtitle and status texts, a StateImageView icon and the
 * root ConstraintLayout. The constructor sets these final fields once. No bindable variables are
 * declared, so callers set the views directly.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateImageView;

public abstract class PlayerStatusBinding extends ViewDataBinding {

  public final AppCompatTextView titleText;
  public final AppCompatTextView subtitleText;
  public final ConstraintLayout rootLayout;
  public final StateImageView iconImage;
  public final AppCompatTextView statusText;

  protected PlayerStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, AppCompatTextView subtitleText, Guideline icon_line, ConstraintLayout rootLayout, StateImageView iconImage, AppCompatTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.statusText = statusText;
  }
}
